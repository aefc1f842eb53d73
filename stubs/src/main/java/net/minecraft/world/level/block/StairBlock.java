// Stand-in for Minecraft's StairBlock: a stair, whose states face one of the horizontal directions.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

/** A stair block with a facing. */
public class StairBlock extends Block {
    /**
     * Only facing; the game's stairs also have half, shape and waterlogged.
     */
    public static final Property<Direction> FACING = new Property<>("facing", Direction.class);

    public StairBlock(String id) {
        super(id);
    }

    @Override
    public List<Property<?>> getStateProperties() { return List.of(FACING); }
}
