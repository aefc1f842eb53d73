/*
 * Offers in chat to upload logs and system specs after the stall watchdog reports that the render
 * thread recovered from a freeze. onFreezeRecovered moves the decision to the client thread, where
 * maybePrompt checks the player, the connection, the version gate and shouldPrompt, then posts a
 * prompt whose send and decline links carry a fresh id. Clicks come back through the registered
 * chat action into respond, which only accepts the id still pending. On send it collects logs
 * asynchronously and sends a BugReportLogsPacket from the client thread. Static fields hold the
 * session state, and logout clears the join time and the pending id.
 */
package games.brennan.dungeontrain.client.perf;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.chat.ChatClick;
import games.brennan.dungeontrain.client.ChatClickActions;
import games.brennan.dungeontrain.client.LogCollector;
import games.brennan.dungeontrain.client.SystemSpecCollector;
import games.brennan.dungeontrain.net.BugReportLogsPacket;
import games.brennan.dungeontrain.net.DungeonTrainNet;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import org.slf4j.Logger;

/** Chat prompt offering to upload logs and system specs after a detected client freeze. */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class LagReportPrompt {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Chat-action key shared by registerClicks and the click events built in promptLine.
     */
    static final String CLICK_ACTION = "lag-log";
    /** Grace after world join before prompting; covers world-load freezes. */
    static final long JOIN_GRACE_MS = 600_000L;
    /** Minimum gap between prompts per session. */
    static final long PROMPT_COOLDOWN_MS = 1_800_000L;
    /**
     * Sentinel for an unset time in joinedAt and lastPromptAt, checked before any subtraction.
     */
    static final long NEVER = -1L;
    private static final String UPLOAD_LABEL = "Lag";
    private static final String AUTO_CLICK_PROPERTY = "dungeontrain.lagReportClick";

    private static long joinedAt = NEVER;
    private static long lastPromptAt = NEVER;
    /**
     * Once a decline sets this, nothing in this class clears it, so shouldPrompt refuses for the
     * rest of the run.
     */
    private static boolean declined;
    private static int nextId = 1;
    /**
     * -1 means no prompt is open; ids start at 1, and respond rejects anything below 1.
     */
    private static int pendingId = -1;
    private static long pendingFreezeMs;

    private LagReportPrompt() {}

    /** Pure decision: prompt only for in-world freezes past the grace and cooldown windows. */
    static boolean shouldPrompt(boolean startedInWorld, long freezeStartedAt, long joinedAt,
                                long lastPromptAt, boolean declined, long now) {
        if (declined || !startedInWorld || joinedAt == NEVER) return false;
        // With a join at 0 and a freeze starting at 500,000 ms, the gap is under 600,000, so there
        // is no prompt; a freeze starting at 700,000 passes.
        if (freezeStartedAt - joinedAt < JOIN_GRACE_MS) return false;
        // With the last prompt at 700,000 and now 2,000,000, the gap is 1,300,000, under
        // 1,800,000, so there is no prompt.
        return lastPromptAt == NEVER || now - lastPromptAt >= PROMPT_COOLDOWN_MS;
    }

    /** Watchdog hook: marshals the recovered-freeze decision to the client thread. */
    static void onFreezeRecovered(long freezeMs, long freezeStartedAt, boolean startedInWorld) {
        // Called on the watchdog's sampler thread; execute moves the work to the client thread, so
        // the static state and the chat are only touched there.
        Minecraft.getInstance().execute(() ->
                maybePrompt(freezeMs, freezeStartedAt, startedInWorld));
    }

    private static void maybePrompt(long freezeMs, long freezeStartedAt, boolean startedInWorld) {
        Minecraft mc = Minecraft.getInstance();
        long now = System.currentTimeMillis();
        // A freeze can recover after a disconnect; with no player or connection there is nowhere
        // to prompt.
        if (mc.player == null || mc.getConnection() == null) return;
        if (!LagReportVersionGate.enabled()) return;
        if (!shouldPrompt(startedInWorld, freezeStartedAt, joinedAt, lastPromptAt, declined, now)) return;
        // Stamped when the prompt is shown, so the cooldown runs even if the user never answers.
        lastPromptAt = now;
        // A new prompt replaces any pending id, so links in older prompts answer as expired.
        pendingId = nextId++;
        pendingFreezeMs = freezeMs;
        mc.gui.getChat().addMessage(promptLine(pendingId));
        // Seam: answer the prompt as if the user clicked ("send" sends, anything else declines),
        // driving the real upload path; only read in dev builds.
        String autoClick = DungeonTrain.isDevBuild() ? System.getProperty(AUTO_CLICK_PROPERTY) : null;
        if (autoClick != null) {
            LOGGER.info("[DungeonTrain] -PlagReportClick seam: answering the lag prompt with {}", autoClick);
            // Only the exact value "send" uploads; any other value declines and sets the sticky
            // flag.
            respond(pendingId, "send".equals(autoClick));
        }
    }

    /** Registers the prompt's chat-link callbacks (send/decline). */
    public static void registerClicks() {
        ChatClickActions.register(CLICK_ACTION, args -> {
            // Arguments are the sub-action and then the id; fewer than two, or an id that does not
            // parse, is dropped silently.
            if (args.size() < 2) return;
            int id;
            try {
                id = Integer.parseInt(args.get(1));
            } catch (NumberFormatException ex) {
                return;
            }
            switch (args.get(0)) {
                case "send" -> respond(id, true);
                case "decline" -> respond(id, false);
                default -> { /* unknown sub-action: ignore */ }
            }
        });
    }

    /** Arms the join grace window. */
    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        joinedAt = System.currentTimeMillis();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        joinedAt = NEVER;
        // Dropping the pending id makes the links from the previous session answer as expired.
        pendingId = -1;
    }

    private static void respond(int id, boolean send) {
        Minecraft mc = Minecraft.getInstance();
        // Catches stale or repeated clicks: after the first answer pendingId is -1, so a second
        // click on the same prompt lands here.
        if (id < 1 || id != pendingId) {
            mc.gui.getChat().addMessage(Component.translatable("chat.dungeontrain.lag_report.expired")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        // Cleared before branching, so each prompt can be answered only once.
        pendingId = -1;
        if (!send) {
            declined = true;
            mc.gui.getChat().addMessage(Component.translatable("chat.dungeontrain.lag_report.declined")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        mc.gui.getChat().addMessage(Component.translatable("chat.dungeontrain.lag_report.sent")
                .withStyle(ChatFormatting.GRAY));
        upload("Detected client freeze: ~" + pendingFreezeMs + " ms\n" + SystemSpecCollector.collect());
    }

    private static void upload(String spec) {
        // The completion may run off the client thread. A null file list becomes empty, and the
        // send moves back to the client thread, where a failure is only logged.
        LogCollector.collectAsync().thenAccept(files -> {
            List<BugReportLogsPacket.LogBlob> blobs = files == null ? List.of() : files;
            Minecraft.getInstance().execute(() -> {
                try {
                    DungeonTrainNet.sendToServer(new BugReportLogsPacket(UPLOAD_LABEL, spec, blobs));
                    LOGGER.info("[DungeonTrain] Lag report sent ({} log files)", blobs.size());
                } catch (Exception ex) {
                    LOGGER.warn("[DungeonTrain] Failed to send lag report: {}", ex.toString());
                }
            });
        });
    }

    private static Component promptLine(int id) {
        MutableComponent line = Component.translatable("chat.dungeontrain.lag_report.prompt")
                .withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(" "));
        line.append(button("chat.dungeontrain.lag_report.send",
                ChatClick.event(CLICK_ACTION, "send", Integer.toString(id)), ChatFormatting.GREEN));
        line.append(Component.literal(" "));
        line.append(button("chat.dungeontrain.lag_report.decline",
                ChatClick.event(CLICK_ACTION, "decline", Integer.toString(id)), ChatFormatting.GRAY));
        return line;
    }

    private static Component button(String key, ClickEvent click, ChatFormatting colour) {
        return Component.literal("[").append(Component.translatable(key)).append("]")
                .withStyle(s -> s.withColor(colour)
                        .withBold(true)
                        .withClickEvent(click)
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                Component.translatable(key + ".tip"))));
    }
}
