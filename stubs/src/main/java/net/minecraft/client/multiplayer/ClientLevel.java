// Stand-in for Minecraft's ClientLevel: the client's copy of the level it is in.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's level. */
public class ClientLevel extends Level {
    @Override
    public boolean isClientSide() { return true; }
}
