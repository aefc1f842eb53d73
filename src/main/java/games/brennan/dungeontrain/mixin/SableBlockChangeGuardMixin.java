package games.brennan.dungeontrain.mixin;

import dev.ryanhcode.sable.SableCommonEvents;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import games.brennan.dungeontrain.portal.PortalEditMirror;
import games.brennan.dungeontrain.ship.sable.CarriagePivotPin;
import games.brennan.dungeontrain.ship.sable.CarriagePlotResolver;
import games.brennan.dungeontrain.ship.sable.SableManagedShip;
import games.brennan.dungeontrain.ship.sable.WorldgenForceGuard;
import games.brennan.dungeontrain.train.ForcedConnectCells;
import games.brennan.dungeontrain.train.GrowthContext;
import games.brennan.dungeontrain.train.MobBreakContext;
import games.brennan.dungeontrain.train.PlayerPlacedTrainBlocks;
import games.brennan.dungeontrain.train.SharedCarriageChangeFilter;
import games.brennan.dungeontrain.train.SharedCarriageRegistry;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks Sable's {@code handleBlockChange}: skips it entirely while a worldgen
 * force is active, and afterwards feeds block edits on carriage sub-levels to
 * Dungeon Train's trackers (pivot re-pin, player-placed blocks, forced
 * connections, portal mirror and shared carriages).
 */
@Mixin(value = SableCommonEvents.class, remap = false)
public abstract class SableBlockChangeGuardMixin {

    /** Cancels Sable's block-change handling while a worldgen force is active. */
    @Inject(method = "handleBlockChange", at = @At("HEAD"), cancellable = true, remap = false)
    private static void dungeontrain$skipDuringWorldgenForce(
        ServerLevel level,
        LevelChunk chunk,
        int localX, int y, int localZ,
        BlockState oldState, BlockState newState,
        CallbackInfo ci
    ) {
        // Cancelling at the head means Sable does no block-change handling for edits made while a
        // worldgen force is active.
        if (WorldgenForceGuard.isActive()) {
            ci.cancel();
        }
    }

    /** Runs after Sable has handled the change and updates the carriage trackers. */
    @Inject(
        method = "handleBlockChange",
        at = @At("TAIL"),
        remap = false
    )
    private static void dungeontrain$trackSharedCarriageEdit(
        ServerLevel level,
        LevelChunk chunk,
        int localX, int y, int localZ,
        BlockState oldState, BlockState newState,
        CallbackInfo ci
    ) {
        // The guard is checked again in case the head hook did not cancel, so worldgen edits never
        // reach the trackers.
        if (WorldgenForceGuard.isActive()) return;
        // Resolve the sub-level owning this chunk; edits outside one are ignored.
        ServerSubLevel serverSub = CarriagePlotResolver.subLevelAt(
                level,
                chunk.getPos());
        if (serverSub == null) return;
        LevelPlot plot = serverSub.getPlot();
        // The pivot is re-pinned on every edit inside a sub-level, even one that only changes a
        // block's property.
        CarriagePivotPin.repinAfterMassChange(serverSub);

        // A different block (not just a property toggle) counts as a structural change.
        PlayerPlacedTrainBlocks.onBlockChanged(serverSub, localX, y, localZ,
                oldState.getBlock() != newState.getBlock());
        // Blocks placed by growth on a managed carriage are tagged like player-placed ones.
        if (GrowthContext.isActive() && !newState.isAir()
                && SableManagedShip.isDungeonTrainManaged(serverSub)) {
            // Only non-air results are tagged; growth that removes a block leaves no mark.
            PlayerPlacedTrainBlocks.mark(serverSub, new BlockPos(localX, y, localZ));
        }
        ForcedConnectCells.onBlockChanged(serverSub, localX, y, localZ,
                oldState.getBlock() != newState.getBlock());
        PortalEditMirror.onCarriageBlockChanged(level, plot, localX, y, localZ, newState);

        UUID subLevelId = serverSub.getUniqueId();
        // Sub-levels that are not shared carriages stop here, after the trackers above have
        // already been updated.
        if (!SharedCarriageRegistry.hasSubLevel(subLevelId)) return;
        SharedCarriageRegistry.Instance inst =
            SharedCarriageRegistry.resolve(subLevelId, localX, y, localZ);
        // Culled instances and positions that resolve to no instance are skipped.
        if (inst != null && !inst.isCulled()) {
            // Changes that are not build changes are not queued and do not mark the carriage as
            // edited.
            if (!SharedCarriageChangeFilter.isBuildChange(oldState, newState, inst.isOnRelay())) {
                return;
            }
            // Mob breaks are held back until the carriage has been edited this session.
            if (MobBreakContext.isActive() && !inst.isBlockEditedThisSession()) {
                // Held mob breaks do not mark the carriage, so later mob breaks are still held
                // until a real edit happens.
                inst.holdMobBreak(new BlockPos(localX, y, localZ));
                return;
            }
            inst.enqueue(new BlockPos(localX, y, localZ));
            // The carriage is marked edited after the block is queued, so every later mob break on
            // it gets queued instead of held.
            inst.markBlockEdited();
        }
    }
}
