package games.brennan.dungeontrain.editor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;

/** Per-plot container contents sidecars, one JSON document per plot key, cached until invalidated. */
public final class ContainerContentsStore {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final Map<String, Contents> CACHE = new ConcurrentHashMap<>();

    /** Plot keys whose contents live in a file of their own rather than under the containers folder. */
    private static final Map<String, Path> OVERRIDES = new ConcurrentHashMap<>();

    public static final class Contents {
        private final Path file;
        private final JsonObject doc;

        private Contents(Path file, JsonObject doc) {
            this.file = file;
            this.doc = doc;
        }

        /** The live document, edited in place by whoever fills the plot's containers. */
        public JsonObject doc() {
            return doc;
        }

        /**
         * Writes the whole document, creating missing parent folders first.
         */
        public void save() throws IOException {
            Files.createDirectories(file.getParent());
            Files.writeString(file, doc.toString());
        }
    }

    private ContainerContentsStore() {}

    /** The (cached) contents of {@code plotKey}; empty when it has no file or an unreadable one. */
    public static Contents loadFor(String plotKey) {
        return CACHE.computeIfAbsent(plotKey, key -> {
            // An override path wins. Otherwise each colon in the key becomes a folder, so
            // "carriage:standard" reads containers/carriage/standard.json.
            Path file = OVERRIDES.getOrDefault(key, UserContentPaths.dir("containers").resolve(key.replace(':', '/') + ".json"));
            JsonObject doc = new JsonObject();
            try {
                // A missing file starts empty. A file whose top level is not a JSON object throws,
                // and the catch below handles it.
                if (Files.isRegularFile(file)) doc = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                // The empty document stays cached, so the next save overwrites the unreadable
                // file.
                LOGGER.warn("[DungeonTrain] Container contents of {} are unreadable; starting empty: {}", key, e.toString());
            }
            return new Contents(file, doc);
        });
    }

    public static void invalidate(String plotKey) {
        CACHE.remove(plotKey);
    }

    /** Keeps {@code plotKey}'s contents in {@code file}; a new file drops the contents cached from the old one. */
    public static void setPathOverride(String plotKey, Path file) {
        // put returns the previous path, so setting the same file again keeps the cached contents.
        if (!file.equals(OVERRIDES.put(plotKey, file))) CACHE.remove(plotKey);
    }
}
