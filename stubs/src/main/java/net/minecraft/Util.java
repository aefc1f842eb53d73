// Stand-in for Minecraft's Util: the platform, which opens links; here opening records the link.
package net.minecraft;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** Platform helpers. */
public final class Util {
    private static final List<URI> OPENED = new CopyOnWriteArrayList<>();

    private Util() {}

    public static OS getPlatform() {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        return name.contains("win") ? OS.WINDOWS : name.contains("mac") ? OS.OSX
                : name.contains("linux") || name.contains("unix") ? OS.LINUX : OS.UNKNOWN;
    }

    public static List<URI> openedUris() { return OPENED; }

    /** An operating system. */
    public enum OS {
        LINUX, WINDOWS, OSX, UNKNOWN;

        /**
         * Records the link; Minecraft opens it in a browser.
         */
        public void openUri(URI uri) { OPENED.add(uri); }
    }
}
