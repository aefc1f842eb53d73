// Stand-in for NeoForge's EventHooks: the checks the game makes before mobs change the world.
package net.neoforged.neoforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDestroyBlockEvent;

/** Hooks; each returns true to allow. */
public final class EventHooks {
    private EventHooks() {}

    /** The mobGriefing rule. */
    public static boolean canEntityGrief(Level level, Entity entity) {
        return level.mobGriefing();
    }

    /** No {@link LivingDestroyBlockEvent} listener cancelled it. */
    public static boolean onEntityDestroyBlock(LivingEntity entity, BlockPos pos, BlockState state) {
        return !NeoForge.EVENT_BUS.post(new LivingDestroyBlockEvent()).isCanceled();
    }
}
