/*
 * Tests live chat moderation from end to end. A local relay is started with a word list holding
 * "gronk" plus a strike ladder, and a server is launched. Chat is posted on the NeoForge bus,
 * strikes are queued through RelayOutbox, and LiveModeration turns the relay's verdicts into
 * mutes, removals and bans. Every relay round trip is asynchronous, so tests call settle, which
 * waits on a fresh relay fetch and then drains the server's queued tasks, before they assert. The
 * server, relay, word list and moderation state are static and shared by all tests, so each test
 * joins its own player, then removes it and undoes any live status or flag it set.
 */
package games.brennan.dungeontrain.event;

import com.mojang.authlib.GameProfile;

import games.brennan.dungeontrain.cheat.RunIntegrity;
import games.brennan.dungeontrain.moderation.LiveModerationLadder;
import games.brennan.dungeontrain.moderation.LiveModerationLadder.Action;
import games.brennan.dungeontrain.moderation.LiveModerationLadder.Verdict;
import games.brennan.dungeontrain.moderation.LiveWordList;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.LiveModerationStrikePacket;
import games.brennan.dungeontrain.net.relay.LiveModerationClient;
import games.brennan.dungeontrain.net.relay.RelayOutbox;
import games.brennan.dungeontrain.player.ServerLiveStatus;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import relay.StandInRelay;

import static org.junit.jupiter.api.Assertions.*;

/** Server chat moderation through the bus; the relay stand-in's list adds "gronk" and its ladder (below). */
class LiveModerationTest {

    /**
     * This is the prefix of the translation keys for the moderation lines, so keys(p) is compared
     * against KEY plus a suffix.
     */
    private static final String KEY = "chat.dungeontrain.live.";
    /**
     * muteSeconds 600 is the "10 minutes" in the mute lines below, and the first banDays entry of
     * 1 matches the "1 day" ban line.
     */
    private static final String WORDS = """
        {"version": 7, "word": ["gronk"],
         "ladder": {"removeAtStrike": 4, "banAfterRemovals": 2, "banDays": [1, 0], "muteSeconds": 600}}""";

    @TempDir
    static Path config;

    private static StandInRelay relay;
    private static MinecraftServer server;

    @BeforeAll
    static void startRelayAndMod() throws Exception {
        // The config dir and relay URL are set before the relay and server start, so the mod reads
        // both from the start.
        System.setProperty("dungeontrain.configDir", config.toString());
        relay = StandInRelay.start(WORDS);
        System.setProperty("dungeontrain.relayUrl", relay.url());
        server = StandInLauncher.start(Dist.CLIENT, false).server();
        // A fetch from an earlier start without a relay may still be failing; let it end first.
        settle();
        // Posting ServerStartingEvent by hand runs the mod's start handlers against this server,
        // and the settle after it waits for whatever relay calls they made.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        settle();
    }

    @AfterAll
    static void stopRelay() {
        relay.close();
        System.clearProperty("dungeontrain.relayUrl");
        // Parsing "{}" gives an empty payload, so accepting it drops the "gronk" list and ladder
        // this class loaded into the static word list.
        LiveWordList.accept(LiveWordList.parse("{}"));
        System.clearProperty("dungeontrain.configDir");
    }

    /** Waits until every relay call made so far has answered, then runs the server's queued work. */
    private static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Both callbacks count the latch down, so a failed fetch ends the wait as well as a good
        // one, and the ten-second bound turns a hung relay into a failed assertion instead of a
        // hang.
        LiveModerationClient.fetchStatus(UUID.randomUUID(), v -> done.countDown(), done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // runAllTasks runs the work that relay callbacks have handed to the server thread, so its
        // effects are visible when settle returns.
        server.runAllTasks();
    }

    /**
     * Joining from a profile lets a test bring the same UUID back later, as the login-refill check
     * does.
     */
    private static ServerPlayer join(GameProfile profile) {
        ServerPlayer p = new ServerPlayer(server.overworld(), profile);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    private static ServerPlayer join(String name) throws InterruptedException {
        ServerPlayer p = join(new GameProfile(UUID.randomUUID(), name));
        settle(); // the login fetch has answered
        return p;
    }

    private static ServerChatEvent chat(ServerPlayer p, String text) {
        return NeoForge.EVENT_BUS.post(new ServerChatEvent(p, Component.literal(text)));
    }

    /**
     * Strike texts run "gronk 0", "gronk 1" and so on, which is why the mute and ban lines list
     * "**** 0", "**** 1" and so on, and one settle covers the whole batch.
     */
    private static void relayStrikes(ServerPlayer p, int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            RelayOutbox.get().enqueue("/live/moderation/strike", LiveModerationClient.strikeBody(
                p.getUUID(), p.getGameProfile().getName(), "chat_server", List.of("gronk"), "gronk " + i));
        }
        settle();
    }

    private static List<String> keys(ServerPlayer p) {
        // Each system message is cast to MutableComponent and reduced to its translation key, so
        // tests compare keys rather than rendered text.
        return p.systemMessages().stream().map(c -> ((MutableComponent) c).getKey()).toList();
    }

    /**
     * fromEnd counts back from the newest message: 0 is the last one sent and 1 the one before it.
     */
    private static String line(ServerPlayer p, int fromEnd) {
        List<Component> all = p.systemMessages();
        return all.get(all.size() - 1 - fromEnd).getString();
    }

    /**
     * Click values are gathered depth first, the component's own value before its siblings', so
     * appeal links come out in the order they appear in the text.
     */
    private static List<String> clicks(Component c) {
        List<String> out = new ArrayList<>();
        if (c.getStyle().getClickEvent() != null) out.add(c.getStyle().getClickEvent().getValue());
        c.getSiblings().forEach(s -> out.addAll(clicks(s)));
        return out;
    }

    @Test
    void mutedPlayersChatIsCancelledWithOneReminderPerGap() throws Exception {
        ServerPlayer p = join("Muted");
        // The verdict's 300 is shown as "5 minutes" in the reminder checked below.
        LiveModeration.apply(p.getUUID(), new Verdict(Action.MUTE, 3, 300, 0, false, List.of()),
            System.currentTimeMillis());
        assertTrue(chat(p, "hello").isCanceled());
        assertTrue(chat(p, "hello?").isCanceled());
        // Both messages are cancelled but only one reminder is sent, because the second chat falls
        // inside the same gap.
        assertEquals(List.of("You are still muted for 5 minutes; your message was not sent."),
            p.systemMessages().stream().map(Component::getString).toList());
        // The player is removed so later tests see only their own players on the server.
        server.getPlayerList().remove(p);
    }

    /** Masking, the local strike warning with its debounces, and the strike queued to the relay. */
    @Test
    void chatIsMaskedAndStruckOnlyWhileSomeoneIsLive() throws Exception {
        ServerPlayer p = join("Chatty");
        try {
            // With nobody live, the text passes through unmasked and the player gets no line.
            assertEquals("gronk www.example.com", chat(p, "gronk www.example.com").getMessage().getString());
            assertEquals(List.of(), p.systemMessages());
            // Marking the player live turns on masking and striking for the chats that follow.
            ServerLiveStatus.setLive(p, true);
            assertEquals("you ****, see ****", chat(p, "you gronk, see www.example.com").getMessage().getString());
            // Inside the gaps: masked, but neither struck nor warned again.
            assertEquals("**** at ****", chat(p, "gronk at www.example.org").getMessage().getString());
            // Only the first live chat produced lines: one for the masked word and one for the
            // hidden link.
            assertEquals(List.of(KEY + "censored", KEY + "link_hidden"), keys(p));
            // The relay's ladder: three warnings before removal.
            assertArrayEquals(new Object[] {1, 3}, ((MutableComponent) p.systemMessages().get(0)).getArgs());
            // Settling lets the queued strike reach the relay, after which its evidence is held by
            // LiveModeration for this player.
            settle();
            assertEquals(List.of(new LiveModerationLadder.Evidence("you gronk, see www.example.com", List.of("gronk"))),
                LiveModeration.evidenceFor(p.getUUID()));
        } finally {
            // Live status is cleared even if an assertion fails, so the next test starts with
            // nobody live.
            ServerLiveStatus.setLive(p, false);
            server.getPlayerList().remove(p);
        }
    }

    /** The relay's verdicts are cached and acted on, appeals answered, and the cache refilled at login. */
    @Test
    void relayVerdictsMuteRemoveAndBanAndComeBackAtLogin() throws Exception {
        ServerPlayer p = join("Ladder");
        ServerLiveStatus.setLive(p, true);
        // These three strikes go straight to the relay outbox, so the only line the player gets is
        // the relay's mute verdict and no local warning.
        relayStrikes(p, 3);
        assertEquals(List.of(KEY + "muted"), keys(p));
        assertEquals("""
            You are muted for 10 minutes.
            Muted for:
            1. **** 0 [Appeal]
            2. **** 1 [Appeal]
            3. **** 2 [Appeal]
            Think one of these was a mistake? Click Appeal beside it.""", line(p, 0));
        // Each Appeal link carries the command for its item's place in the list, numbered from 1.
        assertEquals(List.of("/liveappeal 1", "/liveappeal 2", "/liveappeal 3"), clicks(p.systemMessages().get(0)));
        assertFalse(ServerLiveStatus.isAnyoneLive(server), "the mute ended the stream");

        // The links' command, as the server runs it for the player: an item the relay lacks, then one appeal at a time.
        for (String appeal : List.of("/liveappeal 9", "/liveappeal 2", "/liveappeal 2")) {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(p), appeal);
        }
        settle();
        // Index 0 is the mute line. Item 9 does not exist and fails, the first appeal of item 2 is
        // received, and the repeat is reported as pending.
        assertEquals(List.of("command.dungeontrain.live_appeal.failed", "command.dungeontrain.live_appeal.received",
            "command.dungeontrain.live_appeal.pending"), keys(p).subList(1, 4));

        // A fourth strike brings the removal line, right after the three appeal answers.
        relayStrikes(p, 1);
        assertEquals(KEY + "removed", keys(p).get(4));
        relayStrikes(p, 4);
        assertEquals(List.of(KEY + "muted", KEY + "burns_banned", KEY + "muted"), keys(p).subList(5, 8));
        // The ban line is the second newest and lists the evidence it was given for, much as the
        // mute line does.
        assertTrue(line(p, 1).startsWith("You may not go live for 1 day.\nBanned for:\n1. **** 0 [Appeal]\n"));
        assertEquals("You are muted for 10 minutes.", line(p, 0));

        // Stopping the server drops the cached verdicts, so the ban reads false until the player's
        // next login fetches it again.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        assertFalse(LiveModeration.isBanned(p.getUUID()));
        server.getPlayerList().remove(p);
        // The same profile means the same UUID, and the login fetch restores both the ban and the
        // mute from the relay.
        ServerPlayer back = join(p.getGameProfile());
        settle();
        assertTrue(LiveModeration.isBanned(back.getUUID()) && LiveModeration.isMuted(back.getUUID()));
        server.getPlayerList().remove(back);
    }

    /** A client-reported strike counts only while someone is live or the reporter wears a TV. */
    @Test
    void clientStrikeCountsForATvWearer() throws Exception {
        ServerPlayer p = join("Reader");
        // While this field is set, sendToServer delivers packets as if p sent them, and the
        // finally block clears it again.
        PacketDistributor.serverPlayer = p;
        try {
            LiveModerationStrikePacket packet = new LiveModerationStrikePacket(
                LiveModerationStrikePacket.Source.BOOK_FIELD, "gronk", List.of("gronk"));
            DungeonTrainNet.sendToServer(packet);
            // The player is not live and wears no TV, so the book strike gives no line.
            assertEquals(List.of(), p.systemMessages());
            // An item registered as "vista:tv" and worn on the head is what makes the same packet
            // count.
            Item tv = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("vista", "tv"),
                new Item(new Item.Properties()));
            p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(tv));
            DungeonTrainNet.sendToServer(packet);
            // A book-field strike reports under its own censored_book key rather than the chat
            // key.
            assertEquals(List.of(KEY + "censored_book"), keys(p));
        } finally {
            PacketDistributor.serverPlayer = null;
            server.getPlayerList().remove(p);
        }
    }

    /** A cheated run's words are masked but struck only in a dev build. */
    @Test
    void cheatedRunsSkipStrikesOutsideDevBuilds() throws Exception {
        ServerPlayer p = join("FreePlay");
        ServerLiveStatus.setLive(p, true);
        // markModified flags this player's run as modified, which the production check below then
        // acts on.
        RunIntegrity.markModified(p);
        try {
            // With production set, the run is treated as a release build: the word is still masked
            // but no strike line is sent.
            FMLEnvironment.production = true;
            assertEquals("****", chat(p, "gronk").getMessage().getString());
            assertEquals(List.of(), p.systemMessages());
            FMLEnvironment.production = false;
            // Outside production the same chat is struck, so the censored line appears.
            chat(p, "gronk");
            assertEquals(List.of(KEY + "censored"), keys(p));
        } finally {
            // production is reset even on failure, so later tests run as a dev build.
            FMLEnvironment.production = false;
            ServerLiveStatus.setLive(p, false);
            server.getPlayerList().remove(p);
        }
    }

    /** Verdict caching: bad answers leave the cache, an offline player's verdict waits for login. */
    @Test
    void badRelayAnswersAndAnUnreachableRelayLeaveTheCache() throws Exception {
        UUID offline = UUID.randomUUID();
        String body = LiveModerationClient.strikeBody(offline, "Gone", "chat_server", List.of("x"), "x");
        String verdict = "{\"action\":\"mute\",\"muteSeconds\":60,\"evidence\":[{\"text\":\"x\"}]}";
        // None of these three answers is cached: a 503 status, a body that is not JSON, and a
        // request body with no player in it.
        LiveModeration.onStrikeResponse(body, 503, verdict);
        LiveModeration.onStrikeResponse(body, 200, "<html>");
        LiveModeration.onStrikeResponse("{}", 200, verdict);
        server.runAllTasks();
        assertFalse(LiveModeration.isMuted(offline));
        // A good answer for an offline player is kept for their next login.
        LiveModeration.onStrikeResponse(body, 200, verdict);
        server.runAllTasks();
        assertTrue(LiveModeration.isMuted(offline));

        ServerPlayer p = join("Unlinked");
        // With the relay URL cleared, refresh cannot reach the relay and runs its miss callback.
        // settle still returns because its own failed fetch also counts the latch down.
        System.clearProperty("dungeontrain.relayUrl");
        try {
            List<String> ran = new ArrayList<>();
            LiveModeration.refresh(p, x -> ran.add("answered"), x -> ran.add("missed"));
            settle();
            assertEquals(List.of("missed"), ran);
        } finally {
            // The URL is put back so later tests can reach the relay again.
            System.setProperty("dungeontrain.relayUrl", relay.url());
            server.getPlayerList().remove(p);
        }
    }

    /** The ban and appeal keys, the removal strike's missing warning, the endless mute. */
    @Test
    void messageKeysForPermanentPenaltiesAndAppealErrors() throws Exception {
        // A ban length of 0 gets the unknown key and Long.MAX_VALUE the permanent one.
        assertEquals(KEY + "burns_banned_unknown", LiveModeration.bannedBurnKey(0));
        assertEquals(KEY + "burns_banned_permanent", LiveModeration.bannedBurnKey(Long.MAX_VALUE));
        // A 403 whose body carries "appeal_denied" maps to the denied line, while any other error
        // or a 500 with no body maps to failed.
        assertEquals("command.dungeontrain.live_appeal.denied",
            LiveModeration.appealLineKey(403, "{\"ok\":false,\"error\":\"appeal_denied\"}"));
        assertEquals("command.dungeontrain.live_appeal.failed", LiveModeration.appealLineKey(409, "{\"error\":\"new\"}"));
        assertEquals("command.dungeontrain.live_appeal.failed", LiveModeration.appealLineKey(500, null));
        // No line at the strike the local ladder makes the removal.
        assertNull(LiveModeration.warning("chat_server", 4, new LiveWordList.Ladder(4, 2, List.of(1), 0)));

        ServerPlayer p = join("Forever");
        // A mute length of -1 is treated as endless, so the reminder uses the permanent key and
        // the line states no duration.
        LiveModeration.apply(p.getUUID(), new Verdict(Action.MUTE, 1, -1, 0, false, List.of()), 0);
        LiveModeration.remindMuted(p);
        assertEquals("You are muted.", LiveModeration.mutedLine(p, false).getString());
        assertEquals(List.of(KEY + "muted_reminder_permanent"), keys(p));
        server.getPlayerList().remove(p);
    }
}
