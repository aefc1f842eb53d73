package games.brennan.dungeontrain.client.support;

import games.brennan.dungeontrain.client.live.life.LiveRewards;
import games.brennan.dungeontrain.client.support.CommunityRewards.Reward;

import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The rewards showcase over a remembered live frame: featured perk, queue dates, prices and giving. */
class CommunityRewardsTest {

    private static final long NOW = 1_000_000L;
    private static final String FRAME = """
            {"rewards":[{"id":"quicker_streams","activeUntil":2000000,"by":"ann","queued":["bo","cy"]}],
             "rewardsOpen":["two_streams"],
             "rewardPrices":{"two_streams":{"aud":130,"base":100,
                "raisedBy":[{"id":"hd_streams"},{"id":"quicker_streams"}]}}}
            """;

    @AfterEach
    void reset() {
        // The frame and the paylink are process-wide, so both are cleared after each test.
        LiveRewards.remember("{}");
        System.clearProperty("dungeontrain.rewardsPayUrl");
    }

    @Test
    void showcaseReadsTheRememberedFrame() {
        LiveRewards.remember(FRAME);
        LiveRewards state = LiveRewards.latest();
        // Quicker streams is held, so the next shortlisted perk is featured.
        assertEquals(Reward.VOICE_ON_STREAM, CommunityRewards.featured(state, NOW));
        assertEquals("ann", CommunityRewards.keptOnBy(state, Reward.QUICKER_STREAMS, NOW));
        // Two queued holders follow the one holding it until 2,000,000, so it frees two MONTH_MS
        // after that.
        assertEquals(2_000_000L + 2 * CommunityRewards.MONTH_MS,
                CommunityRewards.nextFreeMonth(state, Reward.QUICKER_STREAMS, NOW, ZoneOffset.UTC)
                        .toInstant().toEpochMilli());

        // The price is the quote's aud in whole dollars; the short form leaves out the currency.
        assertEquals("$130", CommunityRewards.amountShort(Reward.TWO_STREAMS).getString());
        assertEquals("$130 AUD", CommunityRewards.amountFull(Reward.TWO_STREAMS).getString());
        // Raisers are shown by perk name, not in the order the frame lists them.
        assertEquals("Raised while Quicker Streams, HD Streams are on",
                CommunityRewards.raisedLine(Reward.TWO_STREAMS).getString());
        // The frame has no quote for HD streams, so $90 is used; a monthly perk reads "/mo" and
        // "for a month".
        assertEquals("$90/mo", CommunityRewards.amountShort(Reward.HD_STREAMS).getString());
        assertEquals("$90 AUD for a month", CommunityRewards.amountFull(Reward.HD_STREAMS).getString());
        assertNull(CommunityRewards.raisedLine(Reward.HD_STREAMS));

        // No paylink is set by default: nothing can be given, whatever the frame says.
        assertFalse(CommunityRewards.givingOpen(Reward.TWO_STREAMS));
        assertNull(CommunityRewards.giveUrl(Reward.TWO_STREAMS));
        System.setProperty("dungeontrain.rewardsPayUrl", "https://pay.example/give");
        assertTrue(CommunityRewards.givingOpen(Reward.TWO_STREAMS));
        // HD streams is not in rewardsOpen.
        assertFalse(CommunityRewards.givingOpen(Reward.HD_STREAMS));
        // The reward id is added as the "reward" query parameter.
        assertEquals("https://pay.example/give?reward=two_streams", CommunityRewards.giveUrl(Reward.TWO_STREAMS));
        // Only open perks are shortlisted once a paylink exists.
        assertEquals(Reward.TWO_STREAMS, CommunityRewards.featured(state, NOW));
    }

    @Test
    void featuredFallsBackToTheSoonestFreeAndPricesNeedARaise() {
        // HD streams and replays kept are held until 1,500,000; every other perk is held until
        // 3,000,000.
        LiveRewards held = new LiveRewards(Arrays.stream(Reward.values()).map(r -> new LiveRewards.Reward(r.id(),
                r == Reward.HD_STREAMS || r == Reward.REPLAYS_KEPT ? 1_500_000L : 3_000_000L, "", List.of())).toList());
        // Every perk is held: the earliest to free up wins, ties keeping the shortlist's order.
        assertEquals(Reward.HD_STREAMS, CommunityRewards.featured(held, NOW, r -> true));
        // With the gate set to the streams group, quicker streams is the one featured.
        assertEquals(Reward.QUICKER_STREAMS,
                CommunityRewards.featured(held, NOW, r -> r.group() == CommunityRewards.Group.STREAMS));
        // A gate that closes every perk leaves the whole shortlist.
        assertEquals(Reward.HD_STREAMS, CommunityRewards.featured(held, NOW, r -> false));
        // An expired holder counts as free.
        assertEquals(Reward.QUICKER_STREAMS, CommunityRewards.featured(held, 3_000_000L, r -> true));

        // aud 130 is above base 100, but with no raisers there is no raised amount.
        assertTrue(CommunityRewards.raisedAud(new LiveRewards.Quote(130, 100, List.of())).isEmpty());
        assertTrue(CommunityRewards.raisedBy(null).isEmpty());
        // Only ids that name a perk are kept, so "x" is dropped; a null quote gives an empty list.
        assertEquals(List.of(Reward.TWO_STREAMS),
                CommunityRewards.raisedBy(new LiveRewards.Quote(5, 4, List.of("x", "two_streams"))));
    }
}
