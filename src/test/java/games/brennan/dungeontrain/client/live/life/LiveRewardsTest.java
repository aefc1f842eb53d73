/*
 * Tests how LiveRewards reads the live backend's JSON frames into a reward list, a stream delay, a
 * set of open reward ids and per-reward price quotes, and how its static state behaves. remember
 * stores a frame and latest answers from it. A preview, while one is set, takes over latest. The
 * stream delay outlives frames that carry no usable delay, while rewards, open ids and quotes do
 * not. Each test ends by clearing the preview and remembering an empty object, so later tests do
 * not see this one's frame.
 */
package games.brennan.dungeontrain.client.live.life;

import com.google.gson.JsonParser;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Parsing of the live backend's reward frames and the remembered state read from them. */
class LiveRewardsTest {

    /**
     * Each part of this frame holds an odd entry: the padded by is trimmed to "ann", queued mixes
     * a plain name and an object with by (both kept), rewardsOpen holds the number 7 (answered as
     * "7"), and raisedBy mixes an object with an id and a bare string (only "bo" survives).
     */
    private static final String FRAME = """
            {"rewards":[{"id":"hd_streams","activeUntil":5000,"by":" ann ","queued":["bo",{"by":"cy"}]}],
             "streamDelay":{"normal":40,"quick":8},
             "rewardsOpen":["two_streams",7],
             "rewardPrices":{"hd_streams":{"aud":12,"base":10,"raisedBy":[{"id":"bo"},"x"]}}}
            """;

    @AfterEach
    void reset() {
        // The preview goes first; otherwise latest would keep returning the shown preview whatever
        // frame is remembered next.
        LiveRewards.preview(null);
        LiveRewards.remember("{}");
    }

    @Test
    void rememberedFrameAnswersRewardDelayOpenAndQuote() {
        LiveRewards.remember(FRAME);
        LiveRewards.Reward r = LiveRewards.latest().find(LiveRewards.HD_STREAMS);
        assertEquals(new LiveRewards.Reward("hd_streams", 5000, "ann", List.of("bo", "cy")), r);
        // activeUntil is exclusive: 5000 counts as active at 4999 and not at 5000.
        assertTrue(LiveRewards.latest().active(LiveRewards.HD_STREAMS, 4999));
        assertFalse(LiveRewards.latest().active(LiveRewards.HD_STREAMS, 5000));
        assertEquals(new LiveRewards.StreamDelay(40, 8), LiveRewards.streamDelay());
        assertTrue(LiveRewards.open(LiveRewards.TWO_STREAMS) && LiveRewards.open("7"));
        // The quote reads aud 12 and base 10 and keeps only the object ids from raisedBy.
        assertEquals(new LiveRewards.Quote(12, 10, List.of("bo")), LiveRewards.quote(LiveRewards.HD_STREAMS));
        // Here aud is above base and a raiser is listed. The "even" and "lone" quotes below show
        // that either one alone does not make raised true.
        assertTrue(LiveRewards.quote(LiveRewards.HD_STREAMS).raised());

        LiveRewards shown = new LiveRewards(List.of(new LiveRewards.Reward("replays_kept", 1, null, null)));
        // While a preview is set, latest returns that very instance rather than the remembered
        // frame.
        LiveRewards.preview(shown);
        assertSame(shown, LiveRewards.latest());
        LiveRewards.preview(null);
        // Clearing the preview brings back the remembered frame's reward unchanged.
        assertEquals(r, LiveRewards.latest().find(LiveRewards.HD_STREAMS));
    }

    @Test
    void malformedFrameClearsRewardsButKeepsTheLastDelay() {
        LiveRewards.remember(FRAME);
        // These are, in order: text that is not JSON, an array at the top level, rewards that are
        // not an array, and a frame holding only a delay that is not accepted. Every one leaves
        // NONE with nothing open and no quote, and the 40/8 delay from FRAME stays.
        for (String body : new String[] {"not json {", "[1,2]", "{\"rewards\":{}}",
                "{\"streamDelay\":{\"normal\":20,\"quick\":25}}"}) {
            LiveRewards.remember(body);
            assertSame(LiveRewards.NONE, LiveRewards.latest(), body);
            assertFalse(LiveRewards.open(LiveRewards.TWO_STREAMS));
            assertNull(LiveRewards.quote(LiveRewards.HD_STREAMS));
            assertEquals(new LiveRewards.StreamDelay(40, 8), LiveRewards.streamDelay());
        }
    }

    @Test
    void rewardEntriesSkipMissingIdsAndFirstDuplicateWins() {
        // Skipped: the bare number, the blank id and the entry with no id. A negative activeUntil
        // becomes 0. Both "a" entries stay in the list. For b, a queued object with no by and a by
        // that is not a string both read as "".
        LiveRewards got = LiveRewards.parseBody("""
                {"rewards":[3,{"id":"  "},{"by":"x"},{"id":"a","activeUntil":-5},
                 {"id":"a","activeUntil":9},{"id":"b","queued":[{"who":1}],"by":{"n":1}}]}""");
        assertEquals(List.of(new LiveRewards.Reward("a", 0, "", List.of()),
                new LiveRewards.Reward("a", 9, "", List.of()),
                new LiveRewards.Reward("b", 0, "", List.of(""))), got.rewards());
        // find returns the first "a" (activeUntil 0), not the later one with 9.
        assertEquals(0, got.find("a").activeUntilMs());
        assertNull(got.find("c"));
    }

    @Test
    void activeUntilReadsMillisDatesAndInstants() {
        assertEquals(1234L, LiveRewards.timeOf(JsonParser.parseString("1234")));
        assertEquals(0L, LiveRewards.timeOf(JsonParser.parseString("-1234")));
        // A date alone maps to the last millisecond of that day in UTC: 1709596800000 + 86400000 -
        // 1 = 1709683199999.
        assertEquals(1709683199999L, LiveRewards.timeOf(JsonParser.parseString("\"2024-03-05\"")));
        // A full instant maps to exactly its own epoch millisecond, which is midnight of the same
        // day.
        assertEquals(1709596800000L, LiveRewards.timeOf(JsonParser.parseString("\"2024-03-05T00:00:00Z\"")));
        // An impossible month, an empty string and an array all fall back to 0, as do negative
        // numbers and null.
        for (String bad : new String[] {"\"2024-13-05\"", "\"\"", "[1]"}) {
            assertEquals(0L, LiveRewards.timeOf(JsonParser.parseString(bad)), bad);
        }
        assertEquals(0L, LiveRewards.timeOf(null));
    }

    @Test
    void streamDelayAndQuotesAreValidated() {
        // 600 for both fields is accepted, so 600 is an inclusive upper bound.
        assertEquals(new LiveRewards.StreamDelay(600, 600),
                LiveRewards.StreamDelay.parseBody("{\"streamDelay\":{\"normal\":600,\"quick\":600}}"));
        // Rejected, in order: normal above 600, quick of 0, normal missing, and a delay that is
        // not an object.
        for (String d : new String[] {"{\"normal\":601,\"quick\":6}", "{\"normal\":30,\"quick\":0}", "{\"quick\":6}", "7"}) {
            assertNull(LiveRewards.StreamDelay.parseBody("{\"streamDelay\":" + d + "}"), d);
        }
        var quotes = LiveRewards.parseQuotes("""
                {"rewardPrices":{"even":{"aud":8,"base":8,"raisedBy":[{"id":"z"}]},"low":{"aud":5,"base":8},
                 "free":{"aud":0,"base":0},"lone":{"aud":9,"base":8},"junk":3}}""");
        // Of the five prices, only "even" and "lone" are kept: aud below base, aud and base both
        // 0, and a non-object are dropped.
        assertEquals(2, quotes.size());
        assertFalse(quotes.get("even").raised());
        assertFalse(quotes.get("lone").raised());
    }
}
