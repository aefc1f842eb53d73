// Stand-in for Minecraft's Level: a world of blocks and entities, kept in maps.
package net.minecraft.world.level;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** A level, on the server or the client. Unset positions hold air. */
public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public abstract boolean isClientSide();

    /**
     * Always null in this stub, whereas Minecraft's server-side level returns its running server.
     */
    public MinecraftServer getServer() { return null; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here, so no neighbour updates or client syncing happen as they
        // would in Minecraft.
        BlockPos key = pos.immutable();
        BlockState old = state.isAir() ? blocks.remove(key) : blocks.put(key, state);
        return !state.equals(old == null ? Blocks.AIR.defaultBlockState() : old);
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return entities.add(entity);
    }

    /** The living ones. */
    public List<Entity> getEntities() {
        entities.removeIf(e -> !e.isAlive());
        return entities;
    }

    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    private static final int WORLD_BORDER = 30_000_000;

    private boolean mobGriefing = true;

    public ResourceKey<Level> dimension() { return OVERWORLD; }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    public boolean mobGriefing() { return mobGriefing; }

    public void setMobGriefing(boolean allowed) { this.mobGriefing = allowed; }

    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    /** In the stand-in every position inside the world's bounds is loaded. */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight()
                && Math.abs(pos.getX()) < WORLD_BORDER && Math.abs(pos.getZ()) < WORLD_BORDER;
    }

    /** One above the column's highest non-air block, or the world's bottom. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored here, whereas Minecraft keeps and reads a separate
        // heightmap for each type.
        int top = getMinBuildHeight();
        for (BlockPos pos : blocks.keySet()) {
            if (pos.getX() == x && pos.getZ() == z) {
                top = Math.max(top, pos.getY() + 1);
            }
        }
        return top;
    }

    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState old = getBlockState(pos);
        if (old.isAir()) {
            return false;
        }
        if (drop) {
            // This stub drops one stack of the block's own item with no tool check, whereas
            // Minecraft rolls the block's loot table.
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(old.getBlock().asItem())));
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The stand-in knows one registry, the blocks: every {@link Blocks} constant, by its id. */
    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> holderLookup(ResourceKey<? extends Registry<? extends T>> registry) {
        if ((Object) registry != Registries.BLOCK) {
            throw new IllegalArgumentException("No stand-in registry " + registry);
        }
        Map<ResourceLocation, Object> byId = new HashMap<>();
        for (Field f : Blocks.class.getFields()) {
            try {
                if (f.get(null) instanceof Block b) byId.put(b.id(), b);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return key -> Optional.ofNullable(byId.get(key.location()))
                .map(v -> new Holder.Reference<>(key, (T) v));
    }
}
