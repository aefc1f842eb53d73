// Stand-in for Minecraft's EquipmentSlot: where a living entity holds or wears an item.
package net.minecraft.world.entity;

/** Hand and armour slots. */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, HEAD
}
