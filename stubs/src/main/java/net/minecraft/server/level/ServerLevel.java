// Stand-in for Minecraft's ServerLevel: a level on the server.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import dev.ryanhcode.sable.SableCommonEvents;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** A server level of the stand-in server. */
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public boolean isClientSide() { return false; }

    @Override
    public MinecraftServer getServer() { return server; }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    /** A change inside a Sable plot goes to Sable's block-change handler, as Sable's chunk hook does. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        boolean changed = super.setBlock(pos, state, flags);
        ChunkPos chunk = new ChunkPos(pos);
        if (changed && SubLevelContainer.get(this).owning(chunk) != null) {
            SableCommonEvents.handleBlockChange(this, new LevelChunk(this, chunk), pos.getX(), pos.getY(), pos.getZ(),
                    old, state);
        }
        return changed;
    }

    /** Unless an {@link EntityJoinLevelEvent} listener cancels its joining. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity)).isCanceled()) {
            return false;
        }
        return super.addFreshEntity(entity);
    }

    public Entity getEntity(UUID id) {
        return getEntities().stream().filter(e -> e.getUUID().equals(id)).findFirst().orElse(null);
    }

    /**
     * Only entities tick here, unlike Minecraft, which also ticks blocks, time, weather and
     * chunks.
     */
    public void tick() {
        for (Entity entity : List.copyOf(getEntities())) {
            entity.tickCount++;
            entity.tick();
        }
    }
}
