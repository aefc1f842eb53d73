package games.brennan.dungeontrain.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** The low-memory hint; its chat-line button shows the steps for giving the game more memory. */
public final class LowMemoryNotice {

    static final String CLICK_ACTION = "low-memory";

    private LowMemoryNotice() {}

    public static void registerClicks() {
        // The steps quote the heap ceiling in MB, such as 2048 for a 2 GiB heap. The click's words
        // are ignored.
        ChatClickActions.register(CLICK_ACTION, args -> Minecraft.getInstance().gui.getChat().addMessage(
                Component.translatable("chat.dungeontrain.low_memory.steps",
                        Runtime.getRuntime().maxMemory() / SystemSpecCollector.MB).withStyle(ChatFormatting.GRAY)));
    }
}
