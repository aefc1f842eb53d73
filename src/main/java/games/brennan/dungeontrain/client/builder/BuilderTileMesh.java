/*
 * Reduces a plot's block map to the cells worth drawing in a GUI tile. bake finds the bounding box
 * and keeps each block that has at least one neighbour missing from the map. It shifts the kept
 * blocks so the box centre sits at the origin, colours each by its block type, and measures a
 * radius for fitting the view. close empties the cell list.
 */
package games.brennan.dungeontrain.client.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** A plot's blocks baked for GUI drawing: only cells with a face open to the air, centred and coloured by block. */
public final class BuilderTileMesh implements AutoCloseable {

    record Cell(float x, float y, float z, int color) {}

    private List<Cell> cells;
    private final float radius;

    private BuilderTileMesh(List<Cell> cells, float radius) {
        this.cells = cells;
        this.radius = radius;
    }

    public static BuilderTileMesh bake(Map<BlockPos, BlockState> cells) {
        // Seeded with the extremes so the first position sets every bound.
        int[] min = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
        int[] max = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        cells.keySet().forEach(p -> {
            int[] c = {p.getX(), p.getY(), p.getZ()};
            for (int i = 0; i < 3; i++) {
                min[i] = Math.min(min[i], c[i]);
                max[i] = Math.max(max[i], c[i]);
            }
        });
        // Midpoint of the box on each axis: blocks spanning x 0 to 5 centre at 2.5.
        float cx = (min[0] + max[0]) / 2f;
        float cy = (min[1] + max[1]) / 2f;
        float cz = (min[2] + max[2]) / 2f;
        List<Cell> visible = new ArrayList<>();
        cells.forEach((p, state) -> {
            for (Direction d : Direction.values()) {
                // A neighbour absent from the map counts as open, so fully enclosed blocks are
                // dropped; the break keeps one cell per block however many faces are open.
                if (!cells.containsKey(p.relative(d))) {
                    visible.add(new Cell(p.getX() - cx, p.getY() - cy, p.getZ() - cz,
                        0xFF000000 | state.getBlock().id().hashCode() & 0xFFFFFF));
                    break;
                }
            }
        });
        // Half the longest reach from the centre, turned any way about the vertical axis.
        float radius = 0.5f + Math.max((float) Math.hypot(max[0] - cx, max[2] - cz), max[1] - cy);
        // Stored as an immutable copy, so later changes to the working list cannot reach the mesh.
        return new BuilderTileMesh(List.copyOf(visible), radius);
    }

    List<Cell> cells() {
        return cells;
    }

    float radius() {
        return radius;
    }

    @Override
    public void close() {
        // Swaps in an empty list, so a closed mesh draws nothing rather than failing.
        cells = List.of();
    }
}
