// Stand-in for Minecraft's LocalPlayer: the player this client controls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** The client's own player; client-side messages go to the chat box. */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // Unlike the game, action-bar messages are dropped.
        if (!actionBar) {
            Minecraft.getInstance().gui.getChat().addMessage(message);
        }
    }
}
