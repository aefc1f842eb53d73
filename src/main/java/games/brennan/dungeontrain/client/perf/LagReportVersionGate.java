package games.brennan.dungeontrain.client.perf;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.client.VersionInfo;
import games.brennan.dungeontrain.client.version.SemverCompare;
import games.brennan.dungeontrain.client.version.UpdateFeed;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.SharedConstants;

import org.slf4j.Logger;

/** Activates lag detection only on builds within MAX_MINORS_BEHIND of the latest release. */
public final class LagReportVersionGate {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Most minor versions the installed build may trail the latest release. */
    static final int MAX_MINORS_BEHIND = 20;

    /**
     * Ten minutes between update-feed attempts, failed or not.
     */
    private static final long RETRY_MS = 10L * 60L * 1_000L;
    private static final AtomicBoolean IN_FLIGHT = new AtomicBoolean(false);
    private static volatile long lastAttemptAt;
    /**
     * Once set, never cleared or refreshed for the session.
     */
    private static volatile String latest;

    private LagReportVersionGate() {}

    /** True when the dialog may ask and uploads may send; false until the version answer is in. */
    static boolean enabled() {
        String newest = latest;
        if (newest == null) {
            maybeFetch();
            // Disabled until the feed answers; callers poll this, which drives the retries.
            return false;
        }
        return isRecent(VersionInfo.VERSION, newest);
    }

    /** True only when the latest release is already known and this build is too far behind it.
     *  Unknown (fetch failed or never answered) is not a ruling-out. */
    static boolean ruledOut() {
        String newest = latest;
        return newest != null && !isRecent(VersionInfo.VERSION, newest);
    }

    /** Starts the update-feed check: one request at a time, attempts at least RETRY_MS apart. */
    private static void maybeFetch() {
        long now = System.currentTimeMillis();
        // A zero lastAttemptAt means no attempt yet, so the first call always fetches.
        if (lastAttemptAt != 0L && now - lastAttemptAt < RETRY_MS) return;
        // Only one request at a time; a call that loses the race returns without fetching.
        if (!IN_FLIGHT.compareAndSet(false, true)) return;
        lastAttemptAt = now;
        UpdateFeed.fetchLatest(SharedConstants.getCurrentVersion().getName(), VersionInfo.VERSION)
                .whenComplete((version, error) -> {
                    IN_FLIGHT.set(false);
                    // On failure latest stays null, so enabled() stays false and ruledOut() stays
                    // false.
                    if (version == null) return; // fetch failed: retried after the delay
                    latest = version;
                    LOGGER.info("[DungeonTrain] Lag detection version gate: installed {}, latest {} -> {}",
                            VersionInfo.VERSION, version,
                            isRecent(VersionInfo.VERSION, version) ? "on" : "off");
                });
    }

    /** Pure comparison: a newer major, or the same major within MAX_MINORS_BEHIND minors of the latest. */
    static boolean isRecent(String installed, String latest) {
        int[] have = majorMinor(installed);
        int[] newest = majorMinor(latest);
        if (have == null || newest == null) return false;
        // A different major decides alone: e.g. installed 3.0 vs latest 2.40 is recent, 1.99 vs
        // 2.0 is not.
        if (have[0] != newest[0]) return have[0] > newest[0]; // a newer major is ahead, not behind
        // With the same major, 1.5 vs 1.25 is 20 behind and recent; 1.4 vs 1.25 is 21 and not. An
        // installed minor above the latest counts as recent.
        return newest[1] - have[1] <= MAX_MINORS_BEHIND;
    }

    private static int[] majorMinor(String version) {
        if (version == null) return null;
        String s = SemverCompare.stripV(version.strip());
        // Drops pre-release and build suffixes first, e.g. "1.12.3-beta+7" becomes "1.12.3".
        int cut = indexOfAny(s, '-', '+');
        if (cut >= 0) s = s.substring(0, cut);
        String[] parts = s.split("\\.");
        // Needs at least major.minor; "2" alone is unparseable and makes isRecent false.
        if (parts.length < 2) return null;
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int indexOfAny(String s, char first, char second) {
        int firstIndex = s.indexOf(first);
        int secondIndex = s.indexOf(second);
        if (firstIndex < 0) return secondIndex;
        if (secondIndex < 0) return firstIndex;
        return Math.min(firstIndex, secondIndex);
    }
}
