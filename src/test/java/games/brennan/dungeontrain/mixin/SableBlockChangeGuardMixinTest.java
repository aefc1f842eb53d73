/*
 * Checks how block changes that Sable reports inside a carriage's plot reach the carriage
 * trackers. A change made under a worldgen force is skipped. A mob break before any edit clears
 * the cell's player-placed and forced marks and is held by the shared carriage instance, not
 * queued. An ordinary edit is mirrored into a linked twin plot and marks the session edited, and
 * after that a mob break is queued.
 */
package games.brennan.dungeontrain.mixin;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;

import games.brennan.dungeontrain.TestWorld;
import games.brennan.dungeontrain.portal.PortalEditMirror;
import games.brennan.dungeontrain.ship.sable.WorldgenForceGuard;
import games.brennan.dungeontrain.train.ForcedConnectCells;
import games.brennan.dungeontrain.train.MobBreakContext;
import games.brennan.dungeontrain.train.PlayerPlacedTrainBlocks;
import games.brennan.dungeontrain.train.SharedCarriageRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Block changes in a carriage's plot, as Sable reports them, feed the carriage trackers. */
class SableBlockChangeGuardMixinTest {
    private static final ServerLevel LEVEL = TestWorld.level();
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();

    @Test
    void carriageEditsAreTrackedMirroredAndQueuedButMobBreaksHeldUntilAnEdit() {
        // The carriage sits at x and z 7000, apart from the other tests' carriages.
        ServerSubLevel sub = TestWorld.carriage(7000, 63, 7000, 4, 1).subLevel();
        BlockPos o = sub.getPlot().getOrigin();
        // A second sublevel is allocated and linked as the portal twin, so edits in the carriage's
        // plot are copied to the same offset from the twin's origin.
        ServerSubLevel twin = SubLevelContainer.get(LEVEL).allocateNewSubLevel(new Vector3d(7000, 90, 7000));
        BlockPos t = twin.getPlot().getOrigin();
        PortalEditMirror.link(sub.getPlot(), twin.getPlot());
        BlockPos placed = o.offset(1, 1, 0);
        LEVEL.setBlock(placed, Blocks.OAK_PLANKS.defaultBlockState(), 3);
        // The cell starts as player-placed and forced, so the later mob break can show both marks
        // being cleared.
        PlayerPlacedTrainBlocks.mark(sub, placed);
        ForcedConnectCells.force(sub, placed);
        // The shared instance covers the plot from its origin to the offset (3,3,0), which holds
        // every cell this test changes.
        SharedCarriageRegistry.Instance shared = SharedCarriageRegistry.register(sub.getUniqueId(), o, o.offset(3, 3, 0), false);

        // A worldgen force: Sable and the trackers skip the change.
        WorldgenForceGuard.run(() -> LEVEL.setBlock(o.offset(2, 1, 0), STONE, 3));
        assertFalse(sub.getPlot().solidCells().contains(o.offset(2, 1, 0)));

        MobBreakContext.run(() -> LEVEL.setBlock(placed, AIR, 3));
        // The first mob break is held, not queued, because no block has been edited yet this
        // session.
        assertEquals(List.of(placed), shared.heldMobBreaks());
        assertTrue(shared.queued().isEmpty());
        assertFalse(PlayerPlacedTrainBlocks.isPlayerPlaced(sub, placed));
        assertFalse(ForcedConnectCells.isForced(sub, placed));
        // The pivot stays pinned on the plot origin though the mass moved.
        assertEquals(new Vector3d(o.getX(), o.getY(), o.getZ()), sub.getRotationPoint());

        // A plain setBlock counts as an edit: it is mirrored into the twin and sets the session's
        // edited flag.
        LEVEL.setBlock(o.offset(3, 1, 0), STONE, 3);
        assertEquals(STONE, LEVEL.getBlockState(t.offset(3, 1, 0)), "mirrored into the portal twin");
        assertTrue(shared.isBlockEditedThisSession());
        MobBreakContext.run(() -> LEVEL.setBlock(o.offset(3, 1, 0), AIR, 3));
        // Once the session has an edit, a mob break is queued, while the earlier held break stays
        // in the held list.
        assertEquals(List.of(o.offset(3, 1, 0)), shared.queued());
        assertEquals(1, shared.heldMobBreaks().size());
    }

    /** A carriage laid under a worldgen force has no solid cells in Sable's count; a mob break on it still reaches the trackers. */
    @Test
    void mobBreakOnAForceLaidSharedCarriageIsHeld() {
        ServerSubLevel[] sub = new ServerSubLevel[1];
        // The array holds the carriage so the lambda run under the worldgen force can assign it.
        WorldgenForceGuard.run(() -> sub[0] = TestWorld.carriage(7100, 63, 7100, 2, 1).subLevel());
        BlockPos o = sub[0].getPlot().getOrigin();
        SharedCarriageRegistry.Instance shared = SharedCarriageRegistry.register(sub[0].getUniqueId(), o, o.offset(1, 1, 0), false);

        // The break at the origin is held even though Sable counted no solid cells in this
        // carriage.
        MobBreakContext.run(() -> LEVEL.setBlock(o, AIR, 3));
        assertEquals(List.of(o), shared.heldMobBreaks());
    }
}
