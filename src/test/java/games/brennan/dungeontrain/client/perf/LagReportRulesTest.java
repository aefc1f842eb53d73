/*
 * Tests three pure decisions behind lag reporting. shouldPrompt decides whether a freeze earns a
 * prompt, based on being in a world, a ten-minute grace after joining, a thirty-minute cooldown
 * and a blocking flag. mayDump decides whether a freeze gets a stack dump, from its length, the
 * last dump time and a count. isRecent decides whether a build is close enough to the latest
 * release.
 */
package games.brennan.dungeontrain.client.perf;


import org.junit.jupiter.api.Test;

import static games.brennan.dungeontrain.client.perf.ClientStallWatchdog.NEVER;
import static org.junit.jupiter.api.Assertions.*;

/** The decisions lag reporting rests on: when to prompt, when to dump a stack, which builds take part. */
class LagReportRulesTest {

    private static final long MIN = 60_000L;

    @Test
    void promptNeedsAnInWorldFreezeStartedPastTheGraceAndTheCooldown() {
        long join = 1_000_000L;
        // The arguments are: in world, freeze start, join time, last prompt, a flag that blocks
        // when true, and now. A freeze starting exactly ten minutes after joining passes; nine
        // minutes does not.
        assertTrue(LagReportPrompt.shouldPrompt(true, join + 10 * MIN, join, LagReportPrompt.NEVER, false, join + 10 * MIN));
        assertFalse(LagReportPrompt.shouldPrompt(true, join + 9 * MIN, join, LagReportPrompt.NEVER, false, join + 20 * MIN));
        assertFalse(LagReportPrompt.shouldPrompt(false, join + 20 * MIN, join, LagReportPrompt.NEVER, false, join + 20 * MIN));
        // A join time of NEVER blocks the prompt, as do being out of a world and the fifth flag
        // set.
        assertFalse(LagReportPrompt.shouldPrompt(true, join + 20 * MIN, LagReportPrompt.NEVER, LagReportPrompt.NEVER, false, join + 20 * MIN));
        assertFalse(LagReportPrompt.shouldPrompt(true, join + 20 * MIN, join, LagReportPrompt.NEVER, true, join + 20 * MIN));
        long last = join + 15 * MIN;
        // The cooldown runs from the last prompt and is checked against now: last + 30 min - 1
        // fails, last + 30 min passes.
        assertFalse(LagReportPrompt.shouldPrompt(true, last + 29 * MIN, join, last, false, last + 30 * MIN - 1));
        assertTrue(LagReportPrompt.shouldPrompt(true, last + 29 * MIN, join, last, false, last + 30 * MIN));
    }

    @Test
    void longFreezesAlwaysDumpAndShortOnesAreCappedAndSpaced() {
        long now = 10 * MIN;
        // Under 2000 ms never dumps; at 2000 ms with no earlier dump it does.
        assertFalse(ClientStallWatchdog.mayDump(1_999, NEVER, 0, now));
        assertTrue(ClientStallWatchdog.mayDump(2_000, NEVER, 0, now));
        // 5000 ms dumps even right after another dump with a count of 10, while 4999 with that
        // count is refused.
        assertTrue(ClientStallWatchdog.mayDump(5_000, now - 1, 10, now));
        assertFalse(ClientStallWatchdog.mayDump(4_999, NEVER, 10, now));
        // Short freezes need a full minute since the last dump: one millisecond less is refused,
        // exactly a minute is allowed.
        assertFalse(ClientStallWatchdog.mayDump(3_000, now - MIN + 1, 1, now));
        assertTrue(ClientStallWatchdog.mayDump(3_000, now - MIN, 1, now));
    }

    @Test
    void buildsWithinTwentyMinorsOfTheLatestReleaseTakePart() {
        // Same major: 25 - 5 = 20 minors behind passes, 21 behind fails.
        assertTrue(LagReportVersionGate.isRecent("1.5.0", "1.25.0"));
        assertFalse(LagReportVersionGate.isRecent("1.4.9", "1.25.0"));
        // A leading v and the -beta+7 suffix are ignored, and a build newer than the feed passes.
        assertTrue(LagReportVersionGate.isRecent("v1.30.0-beta+7", "1.25.2"));
        // Across majors, 3.0 against 2.40 passes but 1.99 against 2.0 fails, and a bare "2" with
        // no minor is not accepted.
        assertTrue(LagReportVersionGate.isRecent("3.0", "2.40"));
        assertFalse(LagReportVersionGate.isRecent("1.99", "2.0"));
        assertFalse(LagReportVersionGate.isRecent("2", "2.0"));
    }
}
