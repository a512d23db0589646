// Stand-in for the game class of this name (see README).
package net.minecraft.data.tags;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.DeferredHolder;

public abstract class IntrinsicHolderTagsProvider<T> implements DataProvider {
    private final PackOutput output;
    private final String directory;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<TagKey<T>, List<T>> tags = new LinkedHashMap<>();

    protected IntrinsicHolderTagsProvider(PackOutput output, String directory, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.output = output;
        this.directory = directory;
        this.lookupProvider = lookupProvider;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected IntrinsicTagAppender<T> tag(TagKey<T> tag) {
        // Only add is offered, so tags can't include other tags or optional entries as in the
        // game.
        return new IntrinsicTagAppender<>(tags.computeIfAbsent(tag, k -> new ArrayList<>()));
    }

    public CompletableFuture<?> run(CachedOutput cache) {
        return lookupProvider.thenAccept(provider -> {
            addTags(provider);
            tags.forEach((tag, values) -> {
                // Names each value by DeferredHolder.idOf rather than by the key extractor the
                // game's class takes, and builds the JSON by hand.
                String json = values.stream().map(v -> "    \"" + DeferredHolder.idOf(v) + "\"")
                        .collect(Collectors.joining(",\n", "{\n  \"values\": [\n", "\n  ]\n}"));
                Path path = output.getOutputFolder().resolve("data/" + tag.location().getNamespace() + "/tags/" + directory + "/" + tag.location().getPath() + ".json");
                try {
                    cache.writeIfNeeded(path, json.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        });
    }

    public String getName() {
        return "Tags for " + directory;
    }

    public static class IntrinsicTagAppender<T> {
        private final List<T> values;

        IntrinsicTagAppender(List<T> values) {
            this.values = values;
        }

        @SafeVarargs
        public final IntrinsicTagAppender<T> add(T... items) {
            values.addAll(List.of(items));
            return this;
        }
    }
}
