/*
 * Tests the client-side masking that runs while streaming live, covering sent chat, the chat input
 * box, and book pages and titles. Masked words are reported to the server player on the other end
 * of the connection, and hidden links raise a local notice. Both of these are throttled by
 * timestamps that connect resets through reflection. Every test starts streaming with a joined,
 * live reporter, and disconnect undoes the streaming flag, the chat bridge, the editor state, the
 * players, the connection, the screen and the chat. Further tests cover the gates for streaming,
 * the bridge and the editor, and the re-entrancy guard around a scan.
 */
package games.brennan.dungeontrain.client.live;

import com.mojang.authlib.GameProfile;

import games.brennan.dungeontrain.client.EditorStatusHudOverlay;
import games.brennan.dungeontrain.mixin.client.BookEditScreenAccessor;
import games.brennan.dungeontrain.mixin.client.ChatScreenAccessor;
import games.brennan.dungeontrain.player.ServerLiveStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.BookEditScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Client-side masking while live: sent chat, the chat box and books, with throttled reports to the server. */
class LiveTextCensorClientTest {

    /**
     * Translation key of the local chat notice shown when a link is hidden.
     */
    private static final String HIDDEN = "chat.dungeontrain.live.link_hidden";
    private final Minecraft mc = Minecraft.getInstance();
    private MinecraftServer server;
    private ServerPlayer reporter;
    /**
     * Every player join added, so disconnect can mark each one not live and remove it.
     */
    private final List<ServerPlayer> joined = new ArrayList<>();

    @BeforeEach
    void connect() throws ReflectiveOperationException {
        // Starts the client, or reuses it if it is already running, and takes its server to host
        // the reporting players.
        server = StandInLauncher.start(Dist.CLIENT, false).server();
        // Both throttle timestamps go back to 0 so each test starts outside both gaps; otherwise
        // the previous test's report or notice would suppress this test's first one.
        for (String f : List.of("lastReportMs", "lastLinkWarnMs")) {
            java.lang.reflect.Field field = LiveTextCensorClient.class.getDeclaredField(f);
            field.setAccessible(true);
            field.setLong(null, 0L);
        }
        // A local player and an open connection are set before streaming is switched on.
        mc.player = new LocalPlayer(new ClientLevel(), new GameProfile(UUID.randomUUID(), "Streamer"));
        mc.setConnection(new ClientPacketListener());
        reporter = join();
        LiveStreamController.get().setStreaming(true);
    }

    @AfterEach
    void disconnect() {
        LiveStreamController.get().setStreaming(false);
        LiveChatBridge.setConnected(false);
        EditorStatusHudOverlay.setActive(false);
        for (ServerPlayer p : joined) {
            // Each player is marked not live before being removed from the server.
            ServerLiveStatus.setLive(p, false);
            server.getPlayerList().remove(p);
        }
        PacketDistributor.serverPlayer = null;
        mc.player = null;
        mc.setConnection(null);
        mc.setScreen(null);
        mc.gui.getChat().messages().clear();
    }

    /** A live server player on the other end of the connection, so client strikes count. */
    private ServerPlayer join() {
        ServerPlayer p = new ServerPlayer(server.overworld(), new GameProfile(UUID.randomUUID(), "Reporter"));
        server.getPlayerList().placeNewPlayer(p);
        // Marked live so that strikes sent from the client count against this player.
        ServerLiveStatus.setLive(p, true);
        // Client-to-server packets are delivered to this player, so the newest player joined is
        // the one that receives reports.
        PacketDistributor.serverPlayer = p;
        joined.add(p);
        return p;
    }

    private static String sent(String message) {
        // Posting returns the event, and getMessage gives the text after any rewrite by listeners.
        return NeoForge.EVENT_BUS.post(new ClientChatEvent(message)).getMessage();
    }

    /**
     * Opens the screen and types one character at a time, posting the typed-character event after
     * each one as the game does, since the masking reacts to that event.
     */
    private void type(Screen screen, String text) {
        mc.setScreen(screen);
        for (char c : text.toCharArray()) {
            if (screen instanceof ChatScreen chat) chat.charTyped(c, 0);
            else ((BookEditScreen) screen).charTyped(c, 0);
            NeoForge.EVENT_BUS.post(new ScreenEvent.CharacterTyped.Post(screen, c));
        }
    }

    private static List<String> keys(List<Component> lines) {
        // Chat lines are read back as translation keys, so the checks do not depend on the
        // translated text.
        return lines.stream().map(c -> ((MutableComponent) c).getKey()).toList();
    }

    @Test
    void typedAndSentTextIsMaskedAndWordHitsReachTheServer() {
        // Both the word and the link are replaced by four stars, whatever their length.
        assertEquals("you **** at ****", sent("you snarf at www.example.com"));
        // The word hit reaches the server player as a censored message, while the link notice
        // appears only in local chat.
        assertEquals(List.of("chat.dungeontrain.live.censored"), keys(reporter.systemMessages()));
        assertEquals(List.of(HIDDEN), keys(mc.gui.getChat().messages()));

        ChatScreen chat = new ChatScreen("");
        type(chat, "a blorp ");
        // The word is masked in the chat box once the space after it is typed.
        assertEquals("a **** ", ((ChatScreenAccessor) chat).dungeontrain$getInput().getValue());

        BookEditScreen book = new BookEditScreen(List.of("dear "));
        type(book, "snarf ");
        assertEquals("dear **** ", book.displayedPage());
        // The cursor stays at the end of the masked page: "dear **** " is 10 characters long.
        assertEquals(10, ((BookEditScreenAccessor) book).dungeontrain$getPageEdit().getCursorPos());
        ((Button) book.renderables().get(0)).onPress();
        // After the button press, typing goes into the title while the page keeps its masked text.
        type(book, "my blorp ");
        assertEquals("my **** ", ((BookEditScreenAccessor) book).dungeontrain$getTitle());
        assertEquals("dear **** ", book.displayedPage());
    }

    /** Report and link-notice throttles. */
    @Test
    void reportsAndLinkNoticesAreThrottledApart() {
        sent("see www.example.com");
        sent("snarf");
        // The second call falls inside the report gap, so only one report reaches the server.
        assertEquals(List.of("chat.dungeontrain.live.censored"), keys(reporter.systemMessages()));
        // Inside the gaps: still masked, but no second notice and no report reaching a fresh player.
        ServerPlayer next = join();
        assertEquals("**** ****", sent("snarf www.example.org"));
        assertEquals(List.of(), next.systemMessages());
        assertEquals(List.of(HIDDEN), keys(mc.gui.getChat().messages()));
    }

    /** Gates: streaming, the chat bridge, the editor; commands are never rewritten. */
    @Test
    void gatesFollowStreamingTheBridgeAndTheEditor() {
        // While not streaming and without the bridge, sent chat passes through unchanged.
        LiveStreamController.get().setStreaming(false);
        assertEquals("snarf", sent("snarf"));
        // A connected chat bridge is enough to mask sent chat, even without streaming.
        LiveChatBridge.setConnected(true);
        assertEquals("****", sent("snarf"));
        // The bridge carries chat only: a book is masked only while streaming, and not in the editor.
        BookEditScreen book = new BookEditScreen(List.of());
        type(book, "snarf ");
        // The book stays unmasked, because streaming is off and the bridge does not cover books.
        assertEquals("snarf ", book.displayedPage());
        LiveStreamController.get().setStreaming(true);
        EditorStatusHudOverlay.setActive(true);
        // With the editor active, books are not filtered even while streaming.
        assertFalse(LiveTextCensorClient.bookFiltered());
        // Commands are never rewritten.
        ChatScreen chat = new ChatScreen("/msg ");
        type(chat, "snarf ");
        // The command is left as typed, word included.
        assertEquals("/msg snarf ", ((ChatScreenAccessor) chat).dungeontrain$getInput().getValue());
    }

    /** The re-entrancy guard. */
    @Test
    void nestedScansReturnAtOnceAndAFailureClearsTheGuard() {
        // One-element arrays let the anonymous field count reads and fail just once.
        int[] reads = {0};
        boolean[] fail = {true};
        EditBox box = new EditBox(mc.font, 0, 0, 100, 12, Component.empty()) {
            @Override
            public String getValue() {
                reads[0]++;
                // Only the first read throws, which simulates a broken field during one scan.
                if (fail[0]) {
                    fail[0] = false;
                    throw new IllegalStateException("broken field");
                }
                return super.getValue();
            }

            @Override
            public void setValue(String text) {
                super.setValue(text);
                // Setting the text fires a nested scan, as a real field's change listener does.
                LiveTextCensorClient.checkTyped(this);
            }
        };
        "go snarf ".chars().forEach(c -> box.charTyped((char) c, 0));
        // This scan hits the throw; a later scan can work only if the guard is released after the
        // failure.
        LiveTextCensorClient.checkTyped(box);
        // The count is reset so only the next scan's reads and the assertion's read are counted.
        reads[0] = 0;
        // The scan masks the word through setValue, and the nested scan that setValue starts
        // returns at once without reading.
        LiveTextCensorClient.checkTyped(box);
        assertEquals("go **** ", box.getValue());
        assertEquals(2, reads[0], "one read by the scan, one by this assertion; none by the nested scan");
    }
}
