package games.brennan.dungeontrain.editor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Optional;

import javax.annotation.Nullable;

/**
 * The sidecar files a staged build carries with it, kept in one JSON document that maps each file's
 * name (such as {@code "variants"}) to its text.
 */
public final class TemplateSidecars {

    /** The name of the chest-contents file. */
    public static final String CONTAINERS = "containers";

    private TemplateSidecars() {}

    /** The text of {@code fileName} in {@code sidecars}; empty when the document carries no such file. */
    public static Optional<String> fileTextOf(String sidecars, String fileName) {
        JsonObject doc = parse(sidecars);
        return doc.has(fileName) ? Optional.of(doc.get(fileName).getAsString()) : Optional.empty();
    }

    /**
     * {@code sidecars} with {@code fileName} set to {@code text}. Null or empty text removes the file,
     * so a document never carries a file with nothing in it.
     */
    public static String withFileText(String sidecars, String fileName, @Nullable String text) {
        JsonObject doc = parse(sidecars);
        if (text == null || text.isEmpty()) doc.remove(fileName);
        else doc.addProperty(fileName, text);
        return doc.toString();
    }

    /** The chest contents carried in {@code sidecars}, if any. */
    public static Optional<String> containersTextOf(String sidecars) {
        return fileTextOf(sidecars, CONTAINERS);
    }

    private static JsonObject parse(@Nullable String sidecars) {
        return sidecars == null || sidecars.isBlank() ? new JsonObject() : JsonParser.parseString(sidecars).getAsJsonObject();
    }
}
