/*
 * Collects a structure template's non-air blocks into a map keyed by local position.
 */
package games.brennan.dungeontrain.editor;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** A template's non-air cells by local position, in position order. */
public final class TemplateCells {

    private TemplateCells() {}

    public static Map<BlockPos, BlockState> of(StructureTemplate template) {
        // A TreeMap orders positions by BlockPos's natural comparison, so iteration order does not
        // depend on the template's block order.
        Map<BlockPos, BlockState> cells = new TreeMap<>();
        template.blocks().forEach((pos, state) -> {
            if (!state.isAir()) cells.put(pos, state);
        });
        return cells;
    }
}
