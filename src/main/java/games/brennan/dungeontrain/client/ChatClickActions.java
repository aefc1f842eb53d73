/*
 * Dispatches the client command that chat-line buttons run. A greedy argument captures everything
 * after the command name, and run splits it on spaces. It then looks the first word up among the
 * handlers registered by action and passes that handler the remaining words. The handler map is
 * concurrent, so registering does not clash with lookups on another thread.
 */
package games.brennan.dungeontrain.client;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.chat.ChatClick;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.commands.Commands;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

import org.slf4j.Logger;

/** Runs the mod's chat-line clicks: the handler registered under a {@link ChatClick#event}'s action gets its words. */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class ChatClickActions {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Keyed by action word; registering the same action again replaces the earlier handler.
     */
    private static final Map<String, Consumer<List<String>>> HANDLERS = new ConcurrentHashMap<>();

    private ChatClickActions() {}

    public static void register(String action, Consumer<List<String>> handler) {
        HANDLERS.put(action, handler);
    }

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // greedyString takes the rest of the line, so the single argument carries the action and
        // all of its words.
        event.getDispatcher().register(Commands.literal(ChatClick.COMMAND)
                .then(Commands.argument("click", StringArgumentType.greedyString())
                        .executes(ctx -> run(StringArgumentType.getString(ctx, "click")))));
    }

    static int run(String click) {
        // Strips, then splits on runs of spaces: " bug-response  send " becomes ["bug-response",
        // "send"], and the list always has at least one element.
        List<String> words = List.of(click.strip().split(" +"));
        Consumer<List<String>> handler = HANDLERS.get(words.get(0));
        if (handler == null) {
            LOGGER.warn("[DungeonTrain] No handler for chat click '{}'", words.get(0));
            // Returning 0 marks the command as not run for an unknown action.
            return 0;
        }
        // The handler gets only the words after the action, as an unmodifiable view of the list.
        handler.accept(words.subList(1, words.size()));
        return 1;
    }
}
