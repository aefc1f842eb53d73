// Stand-in for Minecraft's DiggerItem: a mining tool (pickaxe, axe, shovel, hoe) of some tier.
package net.minecraft.world.item;

import net.minecraft.world.level.block.state.BlockState;

/** A tool of one kind ("pickaxe", ...) with a tier level and a mining speed. */
public class DiggerItem extends Item {
    private final String kind;
    private final int level;
    private final float speed;

    public DiggerItem(String kind, int level, float speed, Properties properties) {
        super(properties);
        this.kind = kind;
        this.level = level;
        this.speed = speed;
    }

    private boolean mines(BlockState state) { return kind.equals(state.getBlock().behaviour().tool()); }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) { return mines(state) ? speed : 1.0F; }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return mines(state) && level >= state.getBlock().behaviour().toolLevel();
    }
}
