/*
 * Keeps each staged workbench build as one JSON file under the user-content workbench directory,
 * keyed by the lower-cased id. Both find and all go through read, which turns a missing,
 * unreadable or malformed file into an empty result instead of an exception. replaceSidecars
 * rewrites one field of an existing file and reports every failure as an IOException. Container
 * data sits in its own subdirectory under the same lower-cased key.
 */
package games.brennan.dungeontrain.editor.workbench;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.builder.BuilderPhotoPaths;
import games.brennan.dungeontrain.editor.UserContentPaths;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Vec3i;

import org.slf4j.Logger;

/**
 * The staged workbench builds, one JSON file each, named by the lower-cased id so any case finds it:
 * {@code {"id":"Bench","kind":"room","size":[x,y,z],"sidecars":{..}}}.
 */
public final class WorkbenchStagingStore {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String SUBDIR = "workbench";

    private WorkbenchStagingStore() {}

    /**
     * Any case of the id reaches the same file, because file lower-cases it; a missing or
     * unreadable file gives empty.
     */
    public static Optional<WorkbenchStagedBuild> find(String stagedId) {
        return read(file(stagedId));
    }

    public static List<WorkbenchStagedBuild> all() {
        Path dir = UserContentPaths.dir(SUBDIR);
        // No directory yet means nothing has been staged, which is not an error.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            // Name order keeps the list stable between calls, and read drops each bad file on its
            // own, so one broken build does not hide the rest.
            return files.filter(p -> p.getFileName().toString().endsWith(".json")).sorted()
                .flatMap(p -> read(p).stream()).toList();
        } catch (IOException e) {
            LOGGER.warn("[DungeonTrain] Workbench: cannot list staged builds in {}: {}", dir, e.toString());
            return List.of();
        }
    }

    public static void replaceSidecars(String stagedId, String sidecarsDocument) throws IOException {
        Path file = file(stagedId);
        try {
            // The whole object is read and written back, so every field but sidecars keeps its
            // value; a missing file fails here with an IOException directly.
            JsonObject build = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            build.add("sidecars", JsonParser.parseString(sidecarsDocument).getAsJsonObject());
            Files.writeString(file, build.toString());
        } catch (RuntimeException e) {
            // Gson's parse and shape errors are unchecked, so wrapping them lets callers treat
            // every failure as an IOException.
            throw new IOException("Cannot replace the sidecars of staged build '" + stagedId + "'", e);
        }
    }

    public static Path containersFile(String stagedId) {
        // Lower-cased like the build file, so "Bench" and "bench" share one containers file.
        return UserContentPaths.dir(SUBDIR + "/containers").resolve(stagedId.toLowerCase(Locale.ROOT) + ".json");
    }

    private static Path file(String stagedId) {
        return UserContentPaths.dir(SUBDIR).resolve(stagedId.toLowerCase(Locale.ROOT) + ".json");
    }

    private static Optional<WorkbenchStagedBuild> read(Path file) {
        // A directory or a missing path is skipped quietly, without a warning.
        if (!Files.isRegularFile(file)) return Optional.empty();
        try {
            JsonObject o = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            JsonArray s = o.getAsJsonArray("size");
            // Absent sidecars read as an empty object, stored as the string "{}".
            JsonObject sidecars = o.has("sidecars") ? o.getAsJsonObject("sidecars") : new JsonObject();
            return Optional.of(new WorkbenchStagedBuild(o.get("id").getAsString(),
                BuilderPhotoPaths.Kind.valueOf(o.get("kind").getAsString().toUpperCase(Locale.ROOT)),
                new Vec3i(s.get(0).getAsInt(), s.get(1).getAsInt(), s.get(2).getAsInt()), sidecars.toString()));
        } catch (IOException | RuntimeException e) {
            // A missing field, a wrong type, a size array shorter than three or an unknown kind
            // all end here.
            LOGGER.warn("[DungeonTrain] Workbench: staged build {} is unreadable: {}", file.getFileName(), e.toString());
            return Optional.empty();
        }
    }
}
