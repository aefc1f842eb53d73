/*
 * Checks which block-state changes on a shared carriage count as building, using plank states
 * given hand-made FACING and OPEN properties. Each case compares an old and a new state through
 * isBuildChange, whose third argument changes how a facing turn is judged.
 */
package games.brennan.dungeontrain.train;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Which block changes on a shared carriage are building. */
class SharedCarriageChangeFilterTest {
    /**
     * Properties are built by hand so a plain plank state can carry door-like values.
     */
    private static final Property<Direction> FACING = new Property<>("facing", Direction.class);
    private static final Property<Boolean> OPEN = new Property<>("open", Boolean.class);

    @Test
    void blockSwapsAndTurnsBuildButPlayAndRelayStateChangesDoNot() {
        BlockState door = Blocks.OAK_PLANKS.defaultBlockState().setValue(FACING, Direction.NORTH).setValue(OPEN, false);
        assertTrue(SharedCarriageChangeFilter.isBuildChange(door, Blocks.AIR.defaultBlockState(), true));
        // A facing turn counts as building only when the third argument is false. A swap to air
        // counts even with true.
        assertTrue(SharedCarriageChangeFilter.isBuildChange(door, door.setValue(FACING, Direction.EAST), false));
        assertFalse(SharedCarriageChangeFilter.isBuildChange(door, door.setValue(FACING, Direction.EAST), true));
        // Toggling OPEN is play, not building, and an identical state is no change.
        assertFalse(SharedCarriageChangeFilter.isBuildChange(door, door.setValue(OPEN, true), false));
        assertFalse(SharedCarriageChangeFilter.isBuildChange(door, door, false));
    }
}
