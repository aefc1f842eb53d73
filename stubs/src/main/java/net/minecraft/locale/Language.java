// Stand-in for Minecraft's Language: the English lines of every lang file on the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import net.minecraft.network.chat.Component;

/** Resolves translation keys from {@code assets/<namespace>/lang/en_us.json}. */
public final class Language {
    private static Language instance;
    private final Map<String, String> lines = new HashMap<>();

    private Language() {
        try {
            // Reads only these two namespaces' en_us files from the class path, while the game's
            // client language merges the chosen language from every loaded resource pack.
            for (String ns : new String[] {"minecraft", "dungeontrain"}) {
                for (URL url : Collections.list(Language.class.getClassLoader()
                        .getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(in).getAsJsonObject().entrySet()
                                .forEach(e -> lines.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Reading lang files", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** The line for {@code key} (else the key) with its {@code %s} filled from args. */
    public String format(String key, Object... args) {
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        try {
            return String.format(lines.getOrDefault(key, key), plain);
        } catch (java.util.IllegalFormatException e) {
            return lines.getOrDefault(key, key);
        }
    }
}
