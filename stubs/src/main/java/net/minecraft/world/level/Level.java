// Stand-in for Minecraft's Level: a world of blocks and entities, kept in maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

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

    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    /** Blocks from the origin to the world border. */
    private static final int WORLD_BORDER = 30_000_000;

    private boolean mobGriefing = true;

    /** The level's dimension key (the same instance every time). */
    public ResourceKey<Level> dimension() { return OVERWORLD; }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    /** The mobGriefing game rule: whether mobs may change blocks. */
    public boolean mobGriefing() { return mobGriefing; }

    public void setMobGriefing(boolean allowed) { this.mobGriefing = allowed; }

    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    /** Whether the position is in a loaded chunk: in the stand-in, every position inside the world's bounds. */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight()
                && Math.abs(pos.getX()) < WORLD_BORDER && Math.abs(pos.getZ()) < WORLD_BORDER;
    }

    /** One above the highest non-air block of the column, or the bottom of the world in an empty one. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = getMinBuildHeight();
        for (BlockPos pos : blocks.keySet()) {
            if (pos.getX() == x && pos.getZ() == z) {
                top = Math.max(top, pos.getY() + 1);
            }
        }
        return top;
    }

    /** Breaks the block: air takes its place and, when {@code drop} is set, its item drops there. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState old = getBlockState(pos);
        if (old.isAir()) {
            return false;
        }
        if (drop) {
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(old.getBlock().asItem())));
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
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
                .map(v -> new net.minecraft.core.Holder.Reference<>((net.minecraft.resources.ResourceKey<T>) key, (T) v));
    }
}
