package games.brennan.dungeontrain.editor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Optional;

import javax.annotation.Nullable;

/** A staged build's sidecar files, kept in one JSON document mapping each file's name to its text. */
public final class TemplateSidecars {

    public static final String CONTAINERS = "containers";

    private TemplateSidecars() {}

    /**
     * Empty when the document has no entry for the file. A null or blank document reads as having
     * no files.
     */
    public static Optional<String> fileTextOf(String sidecars, String fileName) {
        JsonObject doc = parse(sidecars);
        return doc.has(fileName) ? Optional.of(doc.get(fileName).getAsString()) : Optional.empty();
    }

    /** {@code sidecars} with {@code fileName} set to {@code text}; null or empty text removes the file. */
    public static String withFileText(String sidecars, String fileName, @Nullable String text) {
        JsonObject doc = parse(sidecars);
        // Null or empty text removes the entry rather than storing "", so fileTextOf never reports
        // an empty file as present.
        if (text == null || text.isEmpty()) doc.remove(fileName);
        else doc.addProperty(fileName, text);
        return doc.toString();
    }

    public static Optional<String> containersTextOf(String sidecars) {
        return fileTextOf(sidecars, CONTAINERS);
    }

    private static JsonObject parse(@Nullable String sidecars) {
        // A null or blank document counts as empty, so a build with no sidecars needs no stored
        // text.
        return sidecars == null || sidecars.isBlank() ? new JsonObject() : JsonParser.parseString(sidecars).getAsJsonObject();
    }
}
