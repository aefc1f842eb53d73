// Stand-in for Minecraft's Blocks: the block types the mod names.
package net.minecraft.world.level.block;

/** Block singletons. */
public final class Blocks {
    /**
     * Only these blocks exist, built directly with no registry; Minecraft's Blocks declares every
     * vanilla block and registers each one in the block registry.
     */
    public static final Block AIR = new Block("minecraft:air");
    public static final Block STONE = new Block("minecraft:stone");
    public static final Block STRUCTURE_VOID = new Block("minecraft:structure_void");

    private Blocks() {}

    public static final Block BEDROCK = new Block("minecraft:bedrock", new Block.Behaviour(-1.0F, null, 0, false, 1.0, false));
    public static final Block OAK_PLANKS = new Block("minecraft:oak_planks", new Block.Behaviour(2.0F, "axe", 0, false, 1.0, false));
    public static final Block CHEST = new Block("minecraft:chest", new Block.Behaviour(2.5F, "axe", 0, false, 0.875, true));
    public static final Block WATER = new Block("minecraft:water", new Block.Behaviour(100.0F, null, 0, false, 0.0, false));
    public static final Block CRIMSON_STEM = new Block("minecraft:crimson_stem", new Block.Behaviour(2.0F, "axe", 0, false, 1.0, false));
    public static final Block NETHER_WART_BLOCK = new Block("minecraft:nether_wart_block", new Block.Behaviour(1.0F, "hoe", 0, false, 1.0, false));
    public static final Block CRIMSON_FUNGUS = new FungusBlock("minecraft:crimson_fungus", CRIMSON_STEM, NETHER_WART_BLOCK);
    public static final Block MUSHROOM_STEM = new Block("minecraft:mushroom_stem", new Block.Behaviour(0.2F, "axe", 0, false, 1.0, false));
    public static final Block RED_MUSHROOM_BLOCK = new Block("minecraft:red_mushroom_block", new Block.Behaviour(0.2F, "axe", 0, false, 1.0, false));
    public static final Block RED_MUSHROOM = new MushroomBlock("minecraft:red_mushroom", MUSHROOM_STEM, RED_MUSHROOM_BLOCK);
    public static final Block STONE_BRICKS = new Block("minecraft:stone_bricks");
    public static final Block STONE_BRICK_STAIRS = new StairBlock("minecraft:stone_brick_stairs");
    public static final Block GRAVEL = new Block("minecraft:gravel");
    public static final Block RAIL = new Block("minecraft:rail");
    public static final Block GLASS = new Block("minecraft:glass");
}
