package games.brennan.dungeontrain.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The installed mod's version, as its mods file declares it ("unknown" when it cannot be read). */
public final class VersionInfo {

    private static final String MODS_FILE = "META-INF/neoforge.mods.toml";

    /**
     * Read once, when the class loads.
     */
    public static final String VERSION = read();

    private VersionInfo() {}

    private static String read() {
        try (InputStream in = VersionInfo.class.getClassLoader().getResourceAsStream(MODS_FILE)) {
            if (in != null) {
                // The first line starting with version = "..." wins, so the mod's own version must
                // come before any other such line. Keys such as loaderVersion do not match.
                Matcher m = Pattern.compile("(?m)^\\s*version\\s*=\\s*\"([^\"]+)\"")
                        .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (m.find()) {
                    return m.group(1);
                }
            }
        } catch (IOException ignored) {
            // falls through to "unknown", which the version checks treat as unparseable
        }
        return "unknown";
    }
}
