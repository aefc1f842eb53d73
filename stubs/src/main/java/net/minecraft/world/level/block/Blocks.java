// Stand-in for Minecraft's Blocks: the block types the mod names.
package net.minecraft.world.level.block;

/** Block singletons. */
public final class Blocks {
    public static final Block AIR = new Block("minecraft:air");
    public static final Block STONE = new Block("minecraft:stone");
    public static final Block STRUCTURE_VOID = new Block("minecraft:structure_void");

    private Blocks() {}

    public static final Block STONE_BRICKS = new Block("minecraft:stone_bricks");
    public static final Block STONE_BRICK_STAIRS = new StairBlock("minecraft:stone_brick_stairs");
    public static final Block GRAVEL = new Block("minecraft:gravel");
    public static final Block RAIL = new Block("minecraft:rail");
    public static final Block OAK_PLANKS = new Block("minecraft:oak_planks");
    public static final Block GLASS = new Block("minecraft:glass");
}
