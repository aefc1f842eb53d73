// Stand-in for Minecraft's Level: a world of blocks and entities, kept in maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A level, on the server or the client. Unset positions hold air. */
public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public abstract boolean isClientSide();

    public MinecraftServer getServer() { return null; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets a block; true when the state changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        BlockState old = state.isAir() ? blocks.remove(key) : blocks.put(key, state);
        return !state.equals(old == null ? Blocks.AIR.defaultBlockState() : old);
    }

    /** Adds an entity to this level; true once it is in. */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return entities.add(entity);
    }

    /** The entities in this level that are still alive. */
    public List<Entity> getEntities() {
        entities.removeIf(e -> !e.isAlive());
        return entities;
    }

    /**
     * Looks entries of {@code registry} up by key. The stand-in knows one registry, the blocks: every
     * {@link Blocks} constant, by its id.
     */
    @SuppressWarnings("unchecked")
    public <T> net.minecraft.core.HolderGetter<T> holderLookup(
            net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<? extends T>> registry) {
        if ((Object) registry != net.minecraft.core.registries.Registries.BLOCK) {
            throw new IllegalArgumentException("No stand-in registry " + registry);
        }
        java.util.Map<net.minecraft.resources.ResourceLocation, Object> byId = new HashMap<>();
        for (java.lang.reflect.Field f : Blocks.class.getFields()) {
            try {
                if (f.get(null) instanceof net.minecraft.world.level.block.Block b) byId.put(b.id(), b);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return key -> java.util.Optional.ofNullable(byId.get(key.location()))
                .map(v -> new net.minecraft.core.Holder.Reference<>((T) v));
    }
}
