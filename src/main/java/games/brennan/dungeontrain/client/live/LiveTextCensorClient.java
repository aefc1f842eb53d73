package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.EditorStatusHudOverlay;
import games.brennan.dungeontrain.mixin.client.BookEditScreenAccessor;
import games.brennan.dungeontrain.mixin.client.BookEditScreenInvoker;
import games.brennan.dungeontrain.mixin.client.ChatScreenAccessor;
import games.brennan.dungeontrain.moderation.CompiledWords;
import games.brennan.dungeontrain.moderation.LiveModerationScope;
import games.brennan.dungeontrain.moderation.LiveWordList;
import games.brennan.dungeontrain.moderation.PatternCensor;
import games.brennan.dungeontrain.moderation.TextCensor;
import games.brennan.dungeontrain.net.LiveModerationStrikePacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.BookEditScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side masking of moderated words and links in sent chat, the chat input box and
 * book fields while live moderation is active. Word hits are reported to the server as
 * strikes; hidden links only show a local notice.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class LiveTextCensorClient {

    /**
     * Minimum gap between two strike reports, and between two link-hidden notices; each has its
     * own timestamp.
     */
    static final long REPORT_GAP_MS = 10_000L;
    private static long lastReportMs;
    /** Re-entrancy guard: set while a field is being scanned or rewritten. */
    private static boolean rewriting;
    /** Throttles the "this link was hidden" notice independently of the strike report. */
    private static long lastLinkWarnMs;

    private LiveTextCensorClient() {}

    /**
     * Runs at highest priority so the masked text is set on the event before other listeners read
     * the message.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onClientChat(ClientChatEvent event) {
        try {
            if (!chatActive()) return;
            TextCensor.Result r = TextCensor.censor(event.getMessage(),
                    LiveWordList.effective(), LiveWordList.mild());
            // Links are hidden after the word pass.
            TextCensor.Result p = PatternCensor.censor(r.text());
            // Nothing matched in either pass: leave the message untouched and send no report.
            if (!r.changed() && !p.changed()) return;
            event.setMessage(p.text());
            // Only word hits are reported as strikes; hidden links are not.
            if (!r.hits().isEmpty()) {
                // The strike carries the message as first written, not the masked text that will
                // be sent.
                report(LiveModerationStrikePacket.Source.CHAT, event.getOriginalMessage(), r.hits());
            }
            if (p.changed()) warnLinkHidden();
        } catch (Throwable t) {
            // A moderation failure must never break chat.
        }
    }

    @SubscribeEvent
    public static void onCharTyped(ScreenEvent.CharacterTyped.Post event) {
        checkField(event.getScreen());
    }

    @SubscribeEvent
    public static void onKeyPressed(ScreenEvent.KeyPressed.Post event) {
        checkField(event.getScreen());
    }

    private static void checkField(Screen screen) {
        // Setting the field's text can fire further screen events; this flag makes those nested
        // calls return at once.
        if (rewriting) return;
        try {
            rewriting = true;
            if (screen instanceof ChatScreen chat) {
                if (chatActive()) checkChatBox(chat);
            } else if (screen instanceof BookEditScreen book) {
                if (bookFiltered()) checkBook(book);
            }
        } catch (Throwable t) {
            // Same contract as onClientChat — typing must not break if the scan or
            // replacement throws.
        } finally {
            // Cleared in finally so an exception cannot leave every later scan skipped.
            rewriting = false;
        }
    }

    /**
     * Scans a chat input box directly, for typing that does not arrive through the screen
     * events above.
     */
    static void checkTyped(EditBox input) {
        // Shares the same guard as checkField, so a direct call made during a rewrite is ignored.
        if (rewriting) return;
        try {
            rewriting = true;
            if (chatActive()) checkInput(input);
        } catch (Throwable t) {
            // Typing must not break if the scan or replacement throws.
        } finally {
            rewriting = false;
        }
    }

    private static void checkChatBox(ChatScreen chat) {
        EditBox input = ((ChatScreenAccessor) chat).dungeontrain$getInput();
        checkInput(input);
    }

    private static void checkInput(EditBox input) {
        if (input == null) return;
        String typed = input.getValue();
        // Empty input and commands starting with "/" are never scanned or rewritten.
        if (typed.isEmpty() || typed.startsWith("/")) return;
        // Only the tail of the typed text is scanned, so text already masked earlier is not
        // reprocessed on each key.
        TextCensor.Result r = TextCensor.censorTail(typed, LiveWordList.effective(), LiveWordList.mild());
        TextCensor.Result p = PatternCensor.censorTail(r.text());
        if (!r.changed() && !p.changed()) return;
        // The box is rewritten only when a pass changed something; the report below still uses the
        // unmasked text.
        input.setValue(p.text());
        if (!r.hits().isEmpty()) {
            report(LiveModerationStrikePacket.Source.CHAT_FIELD, typed, r.hits());
        }
        if (p.changed()) warnLinkHidden();
    }

    private static void checkBook(BookEditScreen book) {
        BookEditScreenAccessor acc = (BookEditScreenAccessor) book;
        BookEditScreenInvoker inv = (BookEditScreenInvoker) book;
        CompiledWords words = LiveWordList.effective();
        CompiledWords mild = LiveWordList.mild();
        // While signing, only the title is edited, so the page text is left alone.
        if (acc.dungeontrain$isSigning()) {
            String title = acc.dungeontrain$getTitle();
            // A null title is scanned as empty; the report below still prefixes the raw title.
            TextCensor.Result r = TextCensor.censorTail(title == null ? "" : title, words, mild);
            TextCensor.Result p = PatternCensor.censorTail(r.text());
            if (r.changed() || p.changed()) {
                acc.dungeontrain$setTitle(p.text());
                // Moves the cursor to the end so typing continues after the replaced text.
                acc.dungeontrain$getTitleEdit().setCursorToEnd();
                if (!r.hits().isEmpty()) report(LiveModerationStrikePacket.Source.BOOK_FIELD, "[title] " + title, r.hits());
                if (p.changed()) warnLinkHidden();
            }
            return;
        }
        List<String> pages = acc.dungeontrain$getPages();
        int page = acc.dungeontrain$getCurrentPage();
        // Guards against a page index outside the page list, such as when the book has no pages.
        if (page < 0 || page >= pages.size()) return;
        String typed = pages.get(page);
        TextCensor.Result r = TextCensor.censorTail(typed, words, mild);
        TextCensor.Result p = PatternCensor.censorTail(r.text());
        if (!r.changed() && !p.changed()) return;
        inv.dungeontrain$setCurrentPageText(p.text());
        acc.dungeontrain$getPageEdit().setCursorToEnd();
        // The page display is cached, so it is cleared after the text changes or the old text
        // would still be drawn.
        inv.dungeontrain$clearDisplayCache();
        if (!r.hits().isEmpty()) report(LiveModerationStrikePacket.Source.BOOK_FIELD, typed, r.hits());
        if (p.changed()) warnLinkHidden();
    }

    private static boolean chatActive() {
        return LiveModerationScope.clientActive(LiveStreamController.get().streaming(), LiveChatBridge.connected());
    }

    /**
     * The book field scan's own gate, separate from {@link #chatActive()}: active per
     * {@link LiveModerationScope#bookFieldActive}, skipped while the editor HUD is active,
     * and filtering if that HUD check throws.
     */
    static boolean bookFiltered() {
        // Book filtering follows streaming alone, unlike chat, which also depends on the chat
        // bridge.
        if (!LiveModerationScope.bookFieldActive(LiveStreamController.get().streaming())) return false;
        try {
            return !EditorStatusHudOverlay.isActive();
        } catch (Throwable t) {
            // If the HUD check fails, filtering stays on rather than off.
            return true;
        }
    }

    private static void warnLinkHidden() {
        long now = System.currentTimeMillis();
        // Throttled on its own timestamp, so a link notice does not hold back a strike report.
        if (now - lastLinkWarnMs < REPORT_GAP_MS) return;
        lastLinkWarnMs = now;
        Minecraft mc = Minecraft.getInstance();
        // With no player yet, the notice is dropped but the throttle window has still started.
        if (mc.player != null) {
            mc.player.displayClientMessage(
                    Component.translatable("chat.dungeontrain.live.link_hidden")
                            .withStyle(ChatFormatting.GRAY), false);
        }
    }

    private static void report(LiveModerationStrikePacket.Source source, String typed, List<String> hits) {
        long now = System.currentTimeMillis();
        // A hit inside the gap is masked but not reported, and does not restart the window.
        if (now - lastReportMs < REPORT_GAP_MS) return; // at most one report per REPORT_GAP_MS
        lastReportMs = now;
        Minecraft mc = Minecraft.getInstance();
        // With no connection the report is dropped, though the window is already used up.
        if (mc.getConnection() != null) {
            PacketDistributor.sendToServer(new LiveModerationStrikePacket(source, typed, hits));
        }
    }
}
