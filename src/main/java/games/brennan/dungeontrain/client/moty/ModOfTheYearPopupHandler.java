package games.brennan.dungeontrain.client.moty;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.config.ClientDisplayConfig;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

import org.slf4j.Logger;

/**
 * Client-only presenter for the Mod of the Year prompts. Two trigger paths:
 *
 * <ul>
 *   <li><b>After an NPS answer.</b> The score is stored; if it is a
 *       recommendation (8+) it stamps the latch and, when an ask is due, the ask
 *       follows after a brief pause.</li>
 *   <li><b>On launch (returning players).</b> The first time the title screen is
 *       reached this session the due ask follows after a short delay, gated on
 *       the recommendation state and what is still due.</li>
 * </ul>
 *
 * <p>The popup is never stomped onto another screen — if the screen changes
 * during the open delay, the pending open is cancelled and the ask is deferred
 * to a later idle moment.</p>
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class ModOfTheYearPopupHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Minecraft ticks (20/sec) before the launch popup, and before a deferred one. */
    private static final int OPEN_DELAY_TICKS = 24;
    /** Brief beat before following the NPS survey. */
    private static final int ANSWER_DELAY_TICKS = 10;

    /** Whether the launch check has run; re-armed when a launch open is displaced. */
    private static boolean launchChecked = false;
    /** A deferred ask is owed once the player is idle again. */
    private static boolean askAfterAnswer = false;
    /** Ticks left until {@link #pendingParent} is consumed; negative = nothing pending. */
    private static int openDelayRemaining = -1;
    /** The screen to return to — the one underneath the popup. */
    private static Screen pendingParent = null;
    /** The pending open is the launch open (else an answer follow-up). */
    private static boolean pendingIsLaunch = false;

    private ModOfTheYearPopupHandler() {}

    // ---- Path 1: an NPS answer was recorded ----------------------------

    /**
     * Called when an NPS score is answered. Persists the score and, on a
     * recommendation, schedules the due ask.
     */
    public static void onNpsAnswered(int npsScore) {
        ClientDisplayConfig.setLastNpsScore(npsScore);
        // The score is saved before this check, so a low answer still replaces the last score,
        // while the sticky high flag is left as it was.
        if (!ModOfTheYear.isRecommendation(npsScore)) return;   // below the bar — nothing to ask
        ClientDisplayConfig.markNpsRecommendedHigh();
        // Nothing is scheduled when no ask is due, so a recommendation outside a contest window
        // leaves the tick handler idle.
        if (nextAsk().isEmpty()) return;
        LOGGER.info("ModOfTheYearPopup: recommendation ({}) — asking over the survey", npsScore);
        // The current screen, possibly null in a world, becomes the parent; the popup opens only
        // if that same screen is still up when the delay ends.
        schedule(Minecraft.getInstance().screen, false, ANSWER_DELAY_TICKS);
    }

    // ---- Path 2: first screen of a session (launch) --------------------

    @SubscribeEvent
    public static void onScreenInitPost(ScreenEvent.Init.Post event) {
        // Only the first TitleScreen init in a session runs the check, unless a displaced launch
        // open re-arms launchChecked.
        if (!(event.getScreen() instanceof TitleScreen title) || launchChecked) return;
        launchChecked = true;
        // Nothing owed → don't spend delay ticks on a popup that would no-op.
        if (nextAsk().isEmpty()) return;
        schedule(title, true, OPEN_DELAY_TICKS);
        LOGGER.info("ModOfTheYearPopup: launch — popup scheduled in {} ticks", OPEN_DELAY_TICKS);
    }

    /**
     * Game tick: fires the pending ask once its delay elapses — but only while the
     * target screen is still up. If the screen has changed during the wait, the
     * open is cancelled and the ask is deferred to a later idle moment.
     */
    @SubscribeEvent
    public static void onClientTickPost(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Arm a deferred ask once the player is idle again.
        if (askAfterAnswer && openDelayRemaining < 0 && playerIsFree(mc)) {
            askAfterAnswer = false;
            schedule(mc.screen, false, OPEN_DELAY_TICKS);
        }

        if (openDelayRemaining < 0) return;                      // nothing pending
        // While an overlay such as a resource reload is showing, the countdown is paused and the
        // pending open is left in place.
        if (mc.getOverlay() != null) return;                     // don't open over a reload
        // A launch open follows whichever TitleScreen instance is current.
        if (pendingIsLaunch && mc.screen instanceof TitleScreen title) pendingParent = title;
        if (mc.screen != pendingParent) {
            // Something displaced the target while the delay ran. Don't stomp —
            // cancel and let a later idle moment check again.
            LOGGER.info("ModOfTheYearPopup: screen changed during open delay; asking later");
            // A displaced launch open re-arms the title-screen check, so the next title screen
            // schedules it again; an answer follow-up instead waits for the next idle tick.
            if (pendingIsLaunch) launchChecked = false;
            else askAfterAnswer = true;
            openDelayRemaining = -1;
            pendingParent = null;
            return;
        }

        // Pre-decrement: with a delay of 24 the popup opens on the 24th tick that reaches this
        // line.
        if (--openDelayRemaining > 0) return;

        // Pending state is cleared before the ask is recomputed, so an empty result still leaves
        // nothing pending.
        openDelayRemaining = -1;
        Screen parent = pendingParent;
        pendingParent = null;

        // Recompute now: an ask may have been marked done while the delay ran.
        Optional<ModOfTheYear.Ask> ask = nextAsk();
        if (ask.isEmpty()) return;
        LOGGER.info("ModOfTheYearPopup: showing {} popup", ask.get());
        mc.setScreen(new ModOfTheYearPopupScreen(parent, ask.get()));
    }

    private static void schedule(Screen parent, boolean launch, int delayTicks) {
        pendingParent = parent;
        pendingIsLaunch = launch;
        openDelayRemaining = delayTicks;
    }

    /** Whether the player is idle: the title screen, or a live world with no screen up. */
    private static boolean playerIsFree(Minecraft mc) {
        if (mc.screen instanceof TitleScreen) return true;
        // In a world, idle means no open screen and a living player; a dead player on the death
        // screen does not count.
        return mc.screen == null && mc.player != null && mc.player.isAlive();
    }

    // ---- Decision ------------------------------------------------------

    /** The ask due now, from the stored NPS state and done flags. */
    static Optional<ModOfTheYear.Ask> nextAsk() {
        // Qualifies on the sticky high-score flag or on the last score.
        boolean qualifies = ModOfTheYear.qualifies(
                ClientDisplayConfig.isNpsRecommendedHigh(),
                ClientDisplayConfig.getLastNpsScore());
        // The date is taken in UTC, so the window edges follow UTC days and not the player's local
        // day.
        return ModOfTheYear.nextAsk(
                ModOfTheYear.phaseOn(LocalDate.now(ZoneOffset.UTC)),
                qualifies,
                ClientDisplayConfig.motyDone());
    }
}
