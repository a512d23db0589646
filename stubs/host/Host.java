// Stand-in for the game class of this name (see README).
package host;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.data.DataGenerator;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Host {
    private static IEventBus modBus;

    public static synchronized MinecraftServer boot() {
        new Minecraft();
        if (modBus == null) {
            try {
                loadMod();
            } catch (Exception e) {
                throw new IllegalStateException("mod loading failed", e);
            }
        }
        return start(new MinecraftServer());
    }

    private static void loadMod() throws Exception {
        modBus = BusBuilder.builder().build();
        String modId = MixinAgent.find(MixinAgent.read("META-INF/neoforge.mods.toml"), "modId\\s*=\\s*\"([^\"]+)\"");
        List<Class<?>> classes = annotatedClasses();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                Constructor<?> constructor = c.getDeclaredConstructor(IEventBus.class);
                constructor.setAccessible(true);
                constructor.newInstance(modBus);
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
        }
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
        System.out.println("[host] loaded mod " + modId);
    }

    private static List<Class<?>> annotatedClasses() throws Exception {
        List<Class<?>> found = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("com/example"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    // already open
                }
            }
            Path dir = Path.of(uri);
            Path root = dir.getParent().getParent();
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                    if (!bytes.contains("Lnet/neoforged/fml/common/Mod;") && !bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) continue;
                    String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                    found.add(Class.forName(name.substring(0, name.length() - 6)));
                }
            }
        }
        return found;
    }

    private static MinecraftServer start(MinecraftServer server) {
        ServerLifecycleHooks.handleServerAboutToStart(server);
        return server;
    }

    public static ServerPlayer login(MinecraftServer server, String name) {
        ServerPlayer player = server.getPlayerList().login(name);
        System.out.println("[host] " + name + " logged in");
        return player;
    }

    public static void run(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
            Minecraft.getInstance().tick();
        }
    }

    public static MinecraftServer restart(MinecraftServer server) {
        MinecraftServer next = server.restart();
        new Minecraft();
        return start(next);
    }

    public static void generateData(Path out) throws IOException {
        boot();
        DataGenerator generator = new DataGenerator(out);
        modBus.post(new GatherDataEvent(generator));
        generator.run();
    }
}
