// Stand-in for Minecraft's StructureTemplate: a box of block states captured, placed, saved and loaded.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A captured box of blocks in local coordinates; cells of the ignored block are not kept. */
public class StructureTemplate {
    private Vec3i size = new Vec3i(0, 0, 0);
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    public StructureTemplate() {}

    public void fillFromWorld(Level level, BlockPos origin, Vec3i size, @Nullable Block toIgnore) {
        this.size = size;
        blocks.clear();
        for (int x = 0; x < size.getX(); x++)
            for (int y = 0; y < size.getY(); y++)
                for (int z = 0; z < size.getZ(); z++) {
                    BlockState s = level.getBlockState(origin.offset(x, y, z));
                    // Only block states are kept, without the block entity data that Minecraft's
                    // template also captures.
                    if (toIgnore == null || !s.is(toIgnore)) blocks.put(new BlockPos(x, y, z), s);
                }
    }

    /** Cells not kept are left as they are. */
    public void placeInWorld(Level level, BlockPos origin, boolean mirrorX, int flags) {
        // Mirroring moves positions only, so states such as a stair's facing are placed unchanged;
        // Minecraft also mirrors each state.
        blocks.forEach((p, s) -> level.setBlock(
                origin.offset(mirrorX ? size.getX() - 1 - p.getX() : p.getX(), p.getY(), p.getZ()), s, flags));
    }

    public CompoundTag save(CompoundTag tag) {
        List<BlockState> palette = new ArrayList<>();
        ListTag paletteTag = new ListTag();
        ListTag blockTags = new ListTag();
        blocks.forEach((p, s) -> {
            int index = palette.indexOf(s);
            if (index < 0) {
                index = palette.size();
                palette.add(s);
                paletteTag.add(stateTag(s));
            }
            CompoundTag b = new CompoundTag();
            // This is written as an int array where Minecraft writes a list of ints, and the size
            // below is written the same way; no entities or data version are saved.
            b.putIntArray("pos", new int[] {p.getX(), p.getY(), p.getZ()});
            b.putInt("state", index);
            blockTags.add(b);
        });
        tag.putIntArray("size", new int[] {size.getX(), size.getY(), size.getZ()});
        tag.put("palette", paletteTag);
        tag.put("blocks", blockTags);
        return tag;
    }

    /** Unknown blocks read as air; throws on a malformed tag. */
    public void load(HolderGetter<Block> blockLookup, CompoundTag tag) {
        int[] s = tag.getIntArray("size");
        // A missing size throws here; Minecraft reads the missing values as 0.
        if (s.length != 3) throw new IllegalArgumentException("Template has no size");
        ListTag paletteTag = tag.getList("palette", Tag.TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readState(blockLookup, paletteTag.getCompound(i)));
        ListTag blockTags = tag.getList("blocks", Tag.TAG_COMPOUND);
        Map<BlockPos, BlockState> read = new LinkedHashMap<>();
        for (int i = 0; i < blockTags.size(); i++) {
            CompoundTag b = blockTags.getCompound(i);
            int[] p = b.getIntArray("pos");
            read.put(new BlockPos(p[0], p[1], p[2]), palette.get(b.getInt("state")));
        }
        size = new Vec3i(s[0], s[1], s[2]);
        blocks.clear();
        blocks.putAll(read);
    }

    private static CompoundTag stateTag(BlockState s) {
        CompoundTag t = new CompoundTag();
        t.putString("Name", s.getBlock().id().toString());
        CompoundTag props = new CompoundTag();
        s.getValues().forEach((p, v) -> props.putString(p.getName(), name(p, v)));
        if (!props.isEmpty()) t.put("Properties", props);
        return t;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) {
        return p.getName((T) v);
    }

    private static BlockState readState(HolderGetter<Block> lookup, CompoundTag t) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(t.getString("Name")));
        Block block = lookup.get(key).map(h -> h.value()).orElse(Blocks.AIR);
        BlockState state = block.defaultBlockState();
        CompoundTag props = t.getCompound("Properties");
        for (Property<?> p : block.getStateProperties()) {
            if (props.contains(p.getName())) state = with(state, p, props.getString(p.getName()));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String value) {
        return p.getValue(value).map(v -> state.setValue(p, v)).orElse(state);
    }

    public Map<BlockPos, BlockState> blocks() { return java.util.Collections.unmodifiableMap(blocks); }
}
