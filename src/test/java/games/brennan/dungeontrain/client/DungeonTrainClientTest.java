/*
 * Drives what the mod's client setup registered the way the game itself would use it. This covers
 * chat click commands, the config screen, the survey submit hook, the self-selector command check,
 * render and item-property work queued during setup, a menu screen, and the Distant Horizons
 * hooks. Every test gets the same Minecraft instance from ClientHarness.start. leaveWorld resets
 * the player, connection, overlay, screen and chat after each test, so one test's state does not
 * leak into the next.
 */
package games.brennan.dungeontrain.client;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.seibel.distanthorizons.api.DhApi;

import games.brennan.discordpresence.client.SurveySubmitClientHook;
import games.brennan.dungeontrain.advancement.SelfSelectorGrant;
import games.brennan.dungeontrain.chat.ChatClick;
import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.item.ModItems;
import games.brennan.dungeontrain.registry.ModMenuTypes;
import games.brennan.dungeontrain.worldgen.UpsideDownGravity;

import java.net.URI;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** What client setup registered, used the way the game uses it. */
class DungeonTrainClientTest {

    /**
     * ClientHarness.start creates the config folder only once per JVM, so every test instance
     * shares the same client and the same config.
     */
    private final Minecraft mc = ClientHarness.start();

    @AfterEach
    void leaveWorld() {
        // Puts back every piece of client state the tests set, because the next test gets this
        // same Minecraft instance.
        mc.player = null;
        mc.setConnection(null);
        mc.setOverlay(null);
        mc.setScreen(null);
        mc.gui.getChat().messages().clear();
    }

    @Test
    void setupBindsClicksConfigScreenSurveyHookSelfSelectorAndScreens() {
        // A click event's value is a chat command; click runs it through the client command
        // handler, and opened links are recorded in Util.openedUris with the newest last.
        click(ChatClick.event("ffmpeg-hint").getValue());
        assertEquals(URI.create("https://ffmpeg.org/download.html"), Util.openedUris().get(Util.openedUris().size() - 1));
        click(ChatClick.event("low-memory").getValue());
        // The low-memory action posts a chat line that ends with a megabyte figure.
        assertTrue(ClientHarness.lastChat().endsWith(" MB now."));

        ModContainer mod = ModList.get().getModContainerById("dungeontrain").orElseThrow();
        TitleScreen parent = new TitleScreen();
        mc.setScreen(mod.getExtension(IConfigScreenFactory.class).createScreen(mod, parent));
        // Button 0 toggles the Sunk Attic setting, and its label follows the new value.
        button(0).onPress();
        assertFalse(ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.get());
        assertEquals("Hide the Sunk Attic in Distant Horizons: OFF", button(0).getMessage().getString());
        // The second press turns the setting back on, because the Distant Horizons test expects
        // the Sunk Attic to be hidden from the start.
        button(0).onPress();
        // Done must return to the parent screen and keep the value that was set.
        button(1).onPress(); // Done
        assertSame(parent, mc.screen);
        assertTrue(ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.get());

        int before = ClientDisplayConfig.getLastNpsScore();
        SurveySubmitClientHook.submit(new SurveySubmitClientHook.Entry("discordpresence:nps", 10, 0), 6);
        SurveySubmitClientHook.submit(new SurveySubmitClientHook.Entry("discordpresence:fun", 0, 10), 6);
        assertEquals(before, ClientDisplayConfig.getLastNpsScore()); // a malformed scale or another question
        // A well-formed NPS entry with bounds 0 and 10 stores the answer, 6, as the last score.
        SurveySubmitClientHook.submit(new SurveySubmitClientHook.Entry("discordpresence:nps", 0, 10), 6);
        assertEquals(6, ClientDisplayConfig.getLastNpsScore());
        // A bug answer posts a thank-you line with a click action, and its "send" action is run
        // next.
        SurveySubmitClientHook.submit(new SurveySubmitClientHook.Entry("discordpresence:bug", 0, 10), 5);
        assertTrue(ClientHarness.lastChat().startsWith("Thanks for telling us about the bug"));
        click(ChatClick.event("bug-response", "send").getValue());
        assertEquals("Sending your latest logs.", ClientHarness.lastChat());

        // A new packet listener starts with an empty command tree, so the check is false until an
        // "advancement" literal is registered in it.
        ClientPacketListener connection = new ClientPacketListener();
        mc.setConnection(connection);
        assertFalse(SelfSelectorGrant.commandAvailable());
        connection.getCommands().register(LiteralArgumentBuilder.literal("advancement"));
        assertTrue(SelfSelectorGrant.commandAvailable());

        // Setup queued this on the client's task queue, so a true value shows that the queued work
        // ran during start.
        assertTrue(mc.getMainRenderTarget().isStencilEnabled()); // enqueued work ran
        mc.player = player(64);
        ItemStack camera = new ItemStack(ModItems.DISPOSABLE_CAMERA.get());
        // With a cooldown on the camera, the PRINTING item property reads 1.
        mc.player.getCooldowns().addCooldown(camera.getItem(), 20);
        assertEquals(1f, ItemProperties.value(camera, DisposableCameraClient.PRINTING, null, mc.player)); // enqueued work ran
        // create returns true and opens the screen only because setup registered a screen for this
        // menu type.
        assertTrue(MenuScreens.create(ModMenuTypes.FREE_PLAY_ENDER_CHEST.get(), mc, 1, Component.literal("Ender Chest")));
        assertInstanceOf(FreePlayEnderChestScreen.class, mc.screen);
    }

    /** The Distant Horizons branch. */
    @Test
    void distantHorizonsHidesTheSunkAtticAndStandsDownInTheBand() {
        // This position counts as part of the Sunk Attic and is hidden while the setting is on.
        assertTrue(DhApi.isHidden(new BlockPos(5, -3, 5)));
        ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.set(false);
        assertFalse(DhApi.isHidden(new BlockPos(5, -3, 5)));
        // The setting is restored so later tests see the default again.
        ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.set(true);

        // At y = -10 the player is in the band where gravity flips, and Distant Horizons rendering
        // is turned off there.
        mc.player = player(-10);
        assertTrue(UpsideDownGravity.flipsGravity(mc.player));
        assertFalse(DhApi.renderingEnabled());
        // Moving the player back to y = 64 turns rendering on again, so the check follows the
        // player's current position.
        mc.player.setPos(0, 64, 0);
        assertTrue(DhApi.renderingEnabled());
        assertFalse(DhApi.generationPaused());
        // Any overlay at all pauses Distant Horizons generation.
        mc.setOverlay(new Overlay() {});
        assertTrue(DhApi.generationPaused());
    }

    private static LocalPlayer player(double y) {
        LocalPlayer p = new LocalPlayer(new ClientLevel(), new GameProfile(UUID.randomUUID(), "Dev"));
        p.setPos(0, y, 0);
        return p;
    }

    /**
     * substring(1) drops the leading slash that the click event's command carries, and the
     * assertion fails if the command does not run.
     */
    private static void click(String command) {
        assertTrue(ClientCommandHandler.runCommand(command.substring(1)));
    }

    /**
     * Indexes the screen's renderables in the order they were added.
     */
    private Button button(int index) {
        return (Button) mc.screen.renderables().get(index);
    }
}
