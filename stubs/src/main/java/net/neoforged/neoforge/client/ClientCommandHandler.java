// Stand-in for NeoForge's ClientCommandHandler: the client's own commands, tried before the server's.
package net.neoforged.neoforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client commands: registered once through {@link RegisterClientCommandsEvent}, run from chat. */
public final class ClientCommandHandler {
    private static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    private ClientCommandHandler() {}

    /** The host calls this once. */
    public static void init() {
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(DISPATCHER));
    }

    /** Feedback goes to the chat box; false when it is not a client command, so it goes to the server. */
    public static boolean runCommand(String command) {
        String root = command.split(" ", 2)[0];
        if (DISPATCHER.getRoot().getChild(root) == null) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        try {
            DISPATCHER.execute(command, new CommandSourceStack(mc.gui.getChat()::addMessage));
        } catch (CommandSyntaxException e) {
            mc.gui.getChat().addMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
        }
        return true;
    }
}
