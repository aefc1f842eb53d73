/*
 * Builds a plain-text block with one fact per line: the game, mod and Java versions, the OS, the
 * core count and the memory figures, read from the runtime and system properties.
 */
package games.brennan.dungeontrain.client;

import net.minecraft.SharedConstants;

/** A plain-text summary of the game and machine, sent with bug and lag reports. */
public final class SystemSpecCollector {

    /**
     * One mebibyte in bytes; memory figures are whole-number divisions by it, so 1,572,864 bytes
     * shows as 1.
     */
    static final long MB = 1024L * 1024L;

    private SystemSpecCollector() {}

    public static String collect() {
        Runtime rt = Runtime.getRuntime();
        // "Used" is the heap the JVM holds minus its free part; "max" is the ceiling the heap may
        // grow to.
        return "Minecraft: " + SharedConstants.getCurrentVersion().getName() + "\n"
                + "Dungeon Train: " + VersionInfo.VERSION + "\n"
                + "Java: " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")\n"
                + "OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version")
                + " (" + System.getProperty("os.arch") + ")\n"
                + "CPU cores: " + rt.availableProcessors() + "\n"
                + "Memory: " + (rt.totalMemory() - rt.freeMemory()) / MB + " MB used of " + rt.maxMemory() / MB + " MB max";
    }
}
