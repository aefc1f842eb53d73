/*
 * Checks how photo progress notices are batched. Notes taken inside during(player, ...) are
 * collected and sent as system messages when the batch ends, and notes made outside any batch are
 * dropped. The first test covers which advancements earn a line and the text for a collection
 * album and a count album. The second covers nested batches, repeated notes for one advancement,
 * and an album finished before its batch closes.
 */
package games.brennan.dungeontrain.compat.photo;

import games.brennan.dungeontrain.TestWorld;

import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Photo progress lines, gathered during a batch of triggers and told once it ends. */
class PhotoProgressNoticeTest {
    /**
     * Two tiers of the selfie ladder; the fifth-selfie tier only becomes visible once the first is
     * earned.
     */
    private static final List<String> SELFIE_LADDER = List.of("enchiridion/selfies/1", "enchiridion/selfies/5");

    /**
     * Every system message the player has received, as plain text and in order.
     */
    private static List<String> lines(ServerPlayer player) {
        return player.systemMessages().stream().map(Component::getString).toList();
    }

    @Test
    void batchTellsProgressOnVisibleUnfinishedPhotoAdvancements() {
        ServerPlayer player = TestWorld.player("photographer", 0, 64, 0);
        AdvancementHolder mobs = TestWorld.advancement("enchiridion/mobs");
        // One mob criterion earned out of three gives the "1 of 3" line.
        player.getAdvancements().award(mobs, "zombie");
        PhotoProgressNotice.during(player, () -> {
            PhotoProgressNotice.noteCollection(player, mobs);
            // The fifth-selfie tier is not shown until the first is earned: no line for it yet.
            PhotoProgressNotice.noteNextTier(player, SELFIE_LADDER.subList(1, 2), t -> 3, t -> 5);
        });
        // Only the mob album line appears; the hidden tier adds nothing.
        assertEquals(List.of("Mob Album: 1 of 3"), lines(player));

        // Earning the first tier makes the fifth visible, so passing the whole ladder now yields a
        // line for the next tier.
        player.getAdvancements().award(TestWorld.advancement("enchiridion/selfies/1"), "taken");
        PhotoProgressNotice.during(player, () -> PhotoProgressNotice.noteNextTier(player, SELFIE_LADDER, t -> 3, t -> 5));
        // Selfies are a count album: no maximum is shown.
        assertEquals("Five Selfies: 3", lines(player).get(1));
    }

    @Test
    void notesOutsideABatchDropAndTheLastNoteOfAnOpenAdvancementWins() {
        ServerPlayer player = TestWorld.player("framer", 0, 64, 0);
        AdvancementHolder mobs = TestWorld.advancement("enchiridion/mobs");
        // No batch is open here, so this note is dropped and adds no line below.
        PhotoProgressNotice.noteCollection(player, mobs);
        PhotoProgressNotice.during(player, () -> {
            // The two expected lines show that the inner batch tells its own note when it closes.
            PhotoProgressNotice.during(player, () -> PhotoProgressNotice.note(mobs.id(), new PhotoProgressNotice.Progress(1, 3)));
            PhotoProgressNotice.note(mobs.id(), new PhotoProgressNotice.Progress(1, 3));
            // Within the outer batch, this note replaces the earlier 1 of 3 for the same
            // advancement, giving the second line.
            PhotoProgressNotice.note(mobs.id(), new PhotoProgressNotice.Progress(2, 3));
        });
        assertEquals(List.of("Mob Album: 1 of 3", "Mob Album: 2 of 3"), lines(player));
        // Completed within the batch: nothing to tell.
        PhotoProgressNotice.during(player, () -> {
            PhotoProgressNotice.noteCollection(player, mobs);
            // Every criterion is awarded in the same batch that noted the album, so it is complete
            // when the batch ends and no third line is sent.
            mobs.value().criteria().keySet().forEach(c -> player.getAdvancements().award(mobs, c));
        });
        assertEquals(2, lines(player).size());
    }
}
