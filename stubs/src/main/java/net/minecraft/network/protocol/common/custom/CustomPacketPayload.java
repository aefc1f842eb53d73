// Stand-in for Minecraft's CustomPacketPayload: a mod's own packet, known on the wire by its type id.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** A custom packet; its {@link Type} picks the codec and handler at each end. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {}
}
