package games.brennan.dungeontrain.track;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The default blocks of the track: its bed, its rails and its pillars. */
public final class TrackPalette {
    /**
     * Block states are immutable, so these shared constants can be placed as they are, anywhere.
     */
    public static final BlockState BED = Blocks.GRAVEL.defaultBlockState();
    public static final BlockState RAIL = Blocks.RAIL.defaultBlockState();
    public static final BlockState PILLAR = Blocks.STONE_BRICKS.defaultBlockState();

    private TrackPalette() {}
}
