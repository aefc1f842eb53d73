package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import games.brennan.discordpresence.client.SurveySubmitClientHook;
import games.brennan.dungeontrain.advancement.SelfSelectorGrant;
import games.brennan.dungeontrain.client.bugresponse.BugResponseChatNotifier;
import games.brennan.dungeontrain.client.live.FfmpegHint;
import games.brennan.dungeontrain.client.live.LiveGiftClient;
import games.brennan.dungeontrain.client.live.LiveOptionsCommand;
import games.brennan.dungeontrain.client.live.LiveTakeoverChat;
import games.brennan.dungeontrain.client.live.LiveTakeoverOffer;
import games.brennan.dungeontrain.client.moty.ModOfTheYearPopupHandler;
import games.brennan.dungeontrain.client.perf.LagReportPrompt;
import games.brennan.dungeontrain.client.skybox.SkyboxStencil;
import games.brennan.dungeontrain.compat.DistantHorizonsSunkAttic;
import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.logrequest.LogRequestClient;
import games.brennan.dungeontrain.registry.ModMenuTypes;
import games.brennan.dungeontrain.worldgen.UpsideDownGravity;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.slf4j.Logger;

/**
 * Client-side registration bus subscriber. {@code value = Dist.CLIENT} so the
 * registration handlers only fire on a real game client (not on dedicated
 * servers, where they'd reference client-only classes).
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class DungeonTrainClient {

    private static final Logger LOGGER = LogUtils.getLogger();

    private DungeonTrainClient() {}

    /**
     * Client setup: registers the chat-line click handlers, the config screen,
     * the survey hook, the Distant Horizons compat and the deferred render work.
     */
    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // Register the chat-line click handlers for the live-takeover offer.
        LiveTakeoverOffer.registerClicks();
        // Each registerClicks call binds the click actions of its own chat lines; a line whose
        // handler is not registered here gets no click action.
        LiveTakeoverChat.registerClicks(); // the takeover chat lines' buttons
        LiveGiftClient.registerClicks(); // gift chat-line buttons
        LiveOptionsCommand.registerClicks(); // live-options chat-line buttons
        LogRequestClient.registerClicks(); // log-request chat-line link
        LagReportPrompt.registerClicks(); // lag report chat-line button
        BugResponseChatNotifier.registerClicks(); // bug-response chat reminder
        LowMemoryNotice.registerClicks();                  // memory-setup hint
        FfmpegHint.registerClicks();                       // the FFmpeg hint's chat-line link

        // Resolve the Upside Down effect's "is the player in the band?" on the
        // client side.
        UpsideDownGravity.setClientBand(ClientUpsideDownBand::isInBand);

        // Register Dungeon Train's own config screen on its Mods-menu "Config"
        // button.
        ModList.get().getModContainerById("dungeontrain").ifPresent(
            container -> container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (mc, parent) -> new DungeonTrainSettingsScreen(parent)));

        // Discord Presence's in-game survey hands every submitted answer here.
        // Each side path is guarded so one failure never affects the others.
        SurveySubmitClientHook.register(
            (entry, score) -> {
                // Each side path gets its own try, so a throw in log shipping cannot keep the chat
                // response or the NPS record from running.
                try {
                    BugLogReporter.maybeReport(entry, score);
                } catch (Exception ex) {
                    LOGGER.warn("[DungeonTrain] Bug-report log shipping failed: {}", ex.toString());
                }
                try {
                    BugResponseChatNotifier.onSurveySubmit(entry, score);
                } catch (Exception ex) {
                    LOGGER.warn("[DungeonTrain] Bug-report chat response failed: {}", ex.toString());
                }
                // Record the NPS answer.
                try {
                    // Only a well-formed scale (max not below min) whose id is the NPS question
                    // reaches the popup handler; every other survey entry stops here.
                    if (entry.scaleMax() >= entry.scaleMin()
                        && "discordpresence:nps".equals(entry.id())) {
                        ModOfTheYearPopupHandler.onNpsAnswered(score);
                    }
                } catch (Exception ex) {
                    LOGGER.warn("[DungeonTrain] Recording the NPS answer failed: {}", ex.toString());
                }
            });

        // Let the advancement self-selector check whether the server exposes the
        // advancement command.
        SelfSelectorGrant.setClientCheck(SelfSelectorClientCheck::serverExposedAdvancementCommand);

        // Distant Horizons compat (only when DH is active).
        if (GraphicsCapabilities.distantHorizonsActive()) {
            // These registrations run only when Distant Horizons is active, so its classes are not
            // touched in a game without it.
            DistantHorizonsSuppression.register();
            DistantHorizonsPauseHold.register();
            // Hide the Sunk Attic in DH's pass unless the config toggle is off.
            DistantHorizonsSunkAttic.setEnabled(
                () -> !ClientDisplayConfig.isLoaded()
                    || ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.get());
            // The resolver decides per position which Sunk Attic applies, reusing the client's
            // band logic that the Upside Down gravity check also uses.
            DistantHorizonsSunkAttic.setClientResolver(
                ClientUpsideDownBand::sunkAtticFor);
        }

        // Deferred to the main thread: request the skybox stencil and register
        // the disposable camera's printing predicate.
        event.enqueueWork(SkyboxStencil::requestStencil);
        // Both tasks run on the main thread after parallel setup, which render-state and
        // item-property work can require.
        event.enqueueWork(DisposableCameraClient::registerPrintingPredicate);
    }

    /** Bind the mod's menu types to their client screens. */
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Without this binding the client has no screen to open for the free-play ender chest
        // menu.
        event.register(ModMenuTypes.FREE_PLAY_ENDER_CHEST.get(), FreePlayEnderChestScreen::new);
    }

}
