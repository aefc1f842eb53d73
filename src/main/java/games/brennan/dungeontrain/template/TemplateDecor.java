package games.brennan.dungeontrain.template;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Captures of a plot's blocks into templates. */
public final class TemplateDecor {

    private TemplateDecor() {}

    /** Cells holding {@code maskMarker} are left out. */
    public static StructureTemplate capture(ServerLevel level, BlockPos origin, Vec3i size, Block maskMarker) {
        // The box starts at origin and spans size along +x, +y and +z.
        StructureTemplate template = new StructureTemplate();
        // Cells holding maskMarker are left out of the template rather than saved as that block.
        template.fillFromWorld(level, origin, size, maskMarker);
        return template;
    }
}
