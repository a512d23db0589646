// Stand-in for the game class of this name (see README).
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();
    private String src;
    private int pos;

    public static Language getInstance() { return INSTANCE; }

    public synchronized String getOrDefault(String key) {
        for (String ns : key.split("\\.")) {
            // Loads en_us.json lazily from the classpath for every dot-separated part of the key,
            // so a.b.c tries namespaces a, b and c, instead of using the game's loaded languages.
            if (loaded.add(ns)) load("assets/" + ns + "/lang/en_us.json");
        }
        return strings.getOrDefault(key, key);
    }

    private void load(String path) {
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return;
            src = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            pos = src.indexOf('{') + 1;
            while (next() == '"') {
                String k = str();
                next();
                pos++;
                next();
                strings.put(k, str());
                if (next() == ',') pos++;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private char next() {
        while (Character.isWhitespace(src.charAt(pos))) pos++;
        return src.charAt(pos);
    }

    private String str() {
        StringBuilder b = new StringBuilder();
        for (char c = src.charAt(++pos); c != '"'; c = src.charAt(++pos)) {
            if (c == '\\') {
                c = src.charAt(++pos);
                c = switch (c) {
                    case 'n' -> '\n';
                    case 't' -> '\t';
                    case 'u' -> (char) Integer.parseInt(src.substring(pos + 1, (pos += 4) + 1), 16);
                    default -> c;
                };
            }
            b.append(c);
        }
        pos++;
        return b.toString();
    }
}
