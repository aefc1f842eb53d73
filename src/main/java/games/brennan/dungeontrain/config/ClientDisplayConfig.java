/*
 * Keeps client settings in a Properties table that is read from the config folder on first access
 * and rewritten whole after each change. Reads go through flag, or an integer parse with a
 * fallback; writes go through put, which sets the value and then stores the file. Every path to
 * the shared table and path runs under the class lock, because load is only called from
 * synchronized methods.
 */
package games.brennan.dungeontrain.config;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.client.moty.ModOfTheYear;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/** The client's display settings and remembered answers, kept in a properties file so they survive restarts. */
public final class ClientDisplayConfig {

    private static final Logger LOGGER = LogUtils.getLogger();

    static final String FILE_NAME = "dungeontrain-client.properties";
    private static final String LAST_NPS = "lastNpsScore";
    private static final String NPS_HIGH = "npsRecommendedHigh";
    /**
     * Joined with an Ask constant's name, such as motyDone.VOTE_MOD, so each ask keeps its own
     * flag.
     */
    private static final String MOTY_DONE = "motyDone.";
    /**
     * Returned when no score was saved or the saved text is not a whole number.
     */
    private static final int NO_SCORE = -1;

    public static final Toggle SUNK_ATTIC_HIDE_DISTANT_HORIZONS = new Toggle("sunkAtticHideDistantHorizons", true);

    private static final Properties VALUES = new Properties();
    /** Where the values were read from; null until the first read. */
    private static Path file;

    private ClientDisplayConfig() {}

    public record Toggle(String key, boolean fallback) {
        public boolean get() { return flag(key, fallback); }

        public void set(boolean value) { put(key, Boolean.toString(value)); }
    }

    public static synchronized boolean isLoaded() { return file != null; }

    public static synchronized int getLastNpsScore() {
        try {
            return Integer.parseInt(load().getProperty(LAST_NPS, Integer.toString(NO_SCORE)).strip());
        } catch (NumberFormatException e) {
            return NO_SCORE;
        }
    }

    public static void setLastNpsScore(int score) { put(LAST_NPS, Integer.toString(score)); }

    /** Sets the sticky flag; nothing clears it. */
    public static void markNpsRecommendedHigh() { put(NPS_HIGH, "true"); }

    public static boolean isNpsRecommendedHigh() { return flag(NPS_HIGH, false); }

    public static ModOfTheYear.Done motyDone() {
        return new ModOfTheYear.Done(done(ModOfTheYear.Ask.NOMINATE_MODPACK), done(ModOfTheYear.Ask.NOMINATE_MOD),
                done(ModOfTheYear.Ask.VOTE_MODPACK), done(ModOfTheYear.Ask.VOTE_MOD));
    }

    public static void markMotyDone(ModOfTheYear.Ask ask) { put(MOTY_DONE + ask.name(), "true"); }

    private static boolean done(ModOfTheYear.Ask ask) { return flag(MOTY_DONE + ask.name(), false); }

    private static synchronized boolean flag(String key, boolean fallback) {
        String value = load().getProperty(key);
        // Any text other than true, in any case, reads as false, so yes or 1 count as false; only
        // a missing key gives the fallback.
        return value == null ? fallback : Boolean.parseBoolean(value.strip());
    }

    private static synchronized void put(String key, String value) {
        load().setProperty(key, value);
        try {
            // load just above has set file, so it is not null here; createDirectories makes the
            // config folder if it is absent.
            Files.createDirectories(file.getParent());
            try (Writer out = Files.newBufferedWriter(file)) {
                VALUES.store(out, "Dungeon Train client settings");
            }
        } catch (IOException e) {
            // The value still holds for this session; only its persistence is lost.
            LOGGER.warn("[DungeonTrain] Could not save {}: {}", file, e.toString());
        }
    }

    private static Properties load() {
        if (file == null) {
            // The path is set before reading, so a failed read is not retried, and the next write
            // replaces the unreadable file with what is held in memory.
            file = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
            if (Files.exists(file)) {
                try (Reader in = Files.newBufferedReader(file)) {
                    VALUES.load(in);
                } catch (IOException | IllegalArgumentException e) {
                    LOGGER.warn("[DungeonTrain] Could not read {}, using defaults: {}", file, e.toString());
                }
            }
        }
        return VALUES;
    }
}
