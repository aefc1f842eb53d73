// Stand-in for Minecraft's NBT Tag: a node of a named binary tag tree (compounds and lists here).
package net.minecraft.nbt;

/** A tag that can sit inside a compound or a list; leaf values are kept as plain Java values. */
public interface Tag {
    byte TAG_INT = 3;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    byte getId();
}
