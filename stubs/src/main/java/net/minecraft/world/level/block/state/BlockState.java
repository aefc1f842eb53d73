// Stand-in for Minecraft's BlockState: a block with its property values; immutable, value equality.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block and its property values. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block) {
        this(block, Map.of());
    }

    private BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    public boolean is(Block b) { return block == b; }

    public boolean isAir() { return block == Blocks.AIR; }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return new BlockState(block, Map.copyOf(next));
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        // A property the state lacks gives null here; Minecraft throws IllegalArgumentException
        // instead.
        return property.getValueClass().cast(values.get(property));
    }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    @Override
    public boolean equals(Object o) {
        // Equality is by value because each setValue builds a new object; Minecraft keeps one
        // instance per state, so there states compare by identity.
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() { return block.id() + (values.isEmpty() ? "" : values.toString()); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return isAir() ? VoxelShape.EMPTY : new VoxelShape(block.behaviour().height());
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return isAir() ? 0.0F : block.behaviour().hardness();
    }

    public boolean hasBlockEntity() { return block.behaviour().blockEntity(); }

    public boolean requiresCorrectToolForDrops() { return !isAir() && block.behaviour().requiresTool(); }

    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        double top = getCollisionShape(level, pos).max(Direction.Axis.Y);
        return face == Direction.DOWN ? top > 0.0 : top >= 1.0;
    }
}
