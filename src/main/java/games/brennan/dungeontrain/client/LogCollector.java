package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.BugReportLogsPacket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/** Gathers the game's current log files from its {@code logs} folder for a report, off the client thread. */
public final class LogCollector {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The current session's logs; older ones are rotated into archives and not sent. */
    static final List<String> FILES = List.of("latest.log", "debug.log");
    /** Characters kept per file, from its end: the latest lines are what a report needs, and a packet string is bounded. */
    static final int MAX_CHARS = 16_000;

    private LogCollector() {}

    public static CompletableFuture<List<BugReportLogsPacket.LogBlob>> collectAsync() {
        // Runs on the common pool. A missing file is skipped and an unreadable one is logged, so
        // the list may be short or empty.
        return CompletableFuture.supplyAsync(() -> {
            Path dir = FMLPaths.GAMEDIR.get().resolve("logs");
            List<BugReportLogsPacket.LogBlob> blobs = new ArrayList<>();
            for (String name : FILES) {
                Path file = dir.resolve(name);
                if (!Files.isRegularFile(file)) continue;
                try {
                    // The whole file is read before trimming. Malformed UTF-8 bytes are replaced,
                    // not rejected.
                    String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                    // The cut counts chars, not bytes: a 40,000-char log keeps its last 16,000,
                    // and a shorter one is kept whole.
                    blobs.add(new BugReportLogsPacket.LogBlob(name, text.substring(Math.max(0, text.length() - MAX_CHARS))));
                } catch (IOException e) {
                    LOGGER.warn("[DungeonTrain] Could not read {}: {}", file, e.toString());
                }
            }
            return blobs;
        });
    }
}
