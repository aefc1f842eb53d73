// Stand-in for Minecraft's CommandSourceStack: who runs a command, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** A command's source; its messages go to the given output (the chat box, for client commands). */
public class CommandSourceStack {
    private final Consumer<Component> output;
    private final ServerPlayer player;

    public CommandSourceStack(Consumer<Component> output) {
        this.output = output;
        this.player = null;
    }

    /** A player running a command on the server; the feedback goes to their system lines. */
    public CommandSourceStack(ServerPlayer player) {
        this.output = player::sendSystemMessage;
        this.player = player;
    }

    public void sendSystemMessage(Component message) { output.accept(message); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }
}
