// Stand-in for Minecraft's VoxelShape: a block's collision box, here a box from the floor up to a height.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

/** A full-width box {@code [0, top]} high inside the block; empty when top is 0. */
public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(0.0);

    private final double top;

    public VoxelShape(double top) {
        this.top = top;
    }

    public boolean isEmpty() { return top <= 0.0; }

    public double max(Direction.Axis axis) {
        return isEmpty() ? 0.0 : axis == Direction.Axis.Y ? top : 1.0;
    }
}
