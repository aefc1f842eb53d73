// Stand-in for Minecraft's Blocks: the block types the mod names.
package net.minecraft.world.level.block;

/** Block singletons. */
public final class Blocks {
    public static final Block AIR = new Block("minecraft:air");
    public static final Block STONE = new Block("minecraft:stone");
    public static final Block STRUCTURE_VOID = new Block("minecraft:structure_void");

    private Blocks() {}
}
