// Stand-in for Minecraft's Block: a kind of block, a singleton with an id and a default state.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

/** A block type. */
public class Block {
    private final ResourceLocation id;
    private final BlockState defaultState;

    public Block(String id) {
        this.id = ResourceLocation.parse(id);
        this.defaultState = new BlockState(this);
    }

    public ResourceLocation id() { return id; }

    public BlockState defaultBlockState() { return defaultState; }

    @Override
    public String toString() { return "Block{" + id + "}"; }

    /** How a block behaves (negative hardness: unbreakable; height 0: passable); by default like stone. */
    public record Behaviour(float hardness, String tool, int toolLevel, boolean requiresTool, double height,
                            boolean blockEntity) {
        public static final Behaviour STONE = new Behaviour(1.5F, "pickaxe", 0, true, 1.0, false);
    }

    private Behaviour behaviour = Behaviour.STONE;

    public Block(String id, Behaviour behaviour) {
        this(id);
        this.behaviour = behaviour;
    }

    public Behaviour behaviour() { return behaviour; }

    private Item item;

    /**
     * Each block makes its own plain Item on first call, unlike the game, which returns the
     * block's registered item.
     */
    public synchronized Item asItem() {
        if (item == null) {
            item = new Item(new Item.Properties());
        }
        return item;
    }

    public java.util.List<net.minecraft.world.level.block.state.properties.Property<?>> getStateProperties() {
        return java.util.List.of();
    }
}
