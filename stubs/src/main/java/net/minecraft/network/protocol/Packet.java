// Stand-in for Minecraft's Packet: a message to the other side, handled by a listener of type T.
package net.minecraft.network.protocol;

/** A packet for listeners of type {@code T}. */
public interface Packet<T> {
}
