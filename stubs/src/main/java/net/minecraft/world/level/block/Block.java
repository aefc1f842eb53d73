// Stand-in for Minecraft's Block: a kind of block, a singleton with an id and a default state.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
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

    /** The properties this block's states carry; a plain block has none. */
    public java.util.List<net.minecraft.world.level.block.state.properties.Property<?>> getStateProperties() {
        return java.util.List.of();
    }
}
