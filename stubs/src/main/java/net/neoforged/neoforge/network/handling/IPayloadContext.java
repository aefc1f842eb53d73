// Stand-in for NeoForge's IPayloadContext: what a payload handler knows about the packet it got.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** The receiving end's view of one packet. */
public interface IPayloadContext {
    /** On the server: the sender. */
    Player player();
}
