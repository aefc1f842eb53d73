package games.brennan.dungeontrain.client;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.seibel.distanthorizons.api.DhApi;

import games.brennan.discordpresence.client.SurveySubmitClientHook;
import games.brennan.dungeontrain.advancement.SelfSelectorGrant;
import games.brennan.dungeontrain.chat.ChatClick;
import games.brennan.dungeontrain.config.ClientDisplayConfig;
import games.brennan.dungeontrain.registry.ModMenuTypes;
import games.brennan.dungeontrain.worldgen.UpsideDownGravity;

import java.net.URI;
import java.util.List;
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
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** What client setup registered, used the way the game uses it. */
class DungeonTrainClientTest {

    private final Minecraft mc = ClientHarness.start();

    @AfterEach
    void leaveWorld() {
        mc.player = null;
        mc.setConnection(null);
        mc.setOverlay(null);
        mc.setScreen(null);
        mc.gui.getChat().messages().clear();
    }

    @Test
    void setupBindsClicksConfigScreenSurveyHookSelfSelectorAndScreens() {
        click(ChatClick.event("ffmpeg-hint").getValue());
        assertEquals(URI.create("https://ffmpeg.org/download.html"), Util.openedUris().get(Util.openedUris().size() - 1));
        click(ChatClick.event("low-memory").getValue());
        assertTrue(ClientHarness.lastChat().endsWith(" MB now."));

        ModContainer mod = ModList.get().getModContainerById("dungeontrain").orElseThrow();
        TitleScreen parent = new TitleScreen();
        mc.setScreen(mod.getExtension(IConfigScreenFactory.class).createScreen(mod, parent));
        press(0);
        assertFalse(ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.get());
        assertEquals("Hide the Sunk Attic in Distant Horizons: OFF", button(0).getMessage().getString());
        press(0);
        press(1); // Done
        assertSame(parent, mc.screen);
        assertTrue(ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.get());

        int before = ClientDisplayConfig.getLastNpsScore();
        SurveySubmitClientHook.submit(new SurveySubmitClientHook.Entry("discordpresence:nps", 10, 0), 6);
        SurveySubmitClientHook.submit(new SurveySubmitClientHook.Entry("discordpresence:fun", 0, 10), 6);
        assertEquals(before, ClientDisplayConfig.getLastNpsScore()); // a malformed scale or another question
        SurveySubmitClientHook.submit(new SurveySubmitClientHook.Entry("discordpresence:nps", 0, 10), 6);
        assertEquals(6, ClientDisplayConfig.getLastNpsScore());

        ClientPacketListener connection = new ClientPacketListener();
        mc.setConnection(connection);
        assertFalse(SelfSelectorGrant.commandAvailable());
        connection.getCommands().register(LiteralArgumentBuilder.literal("advancement"));
        assertTrue(SelfSelectorGrant.commandAvailable());

        assertTrue(mc.getMainRenderTarget().isStencilEnabled()); // enqueued work ran
        mc.player = player(64);
        assertTrue(MenuScreens.create(ModMenuTypes.FREE_PLAY_ENDER_CHEST.get(), mc, 1, Component.literal("Ender Chest")));
        assertInstanceOf(FreePlayEnderChestScreen.class, mc.screen);

        // The camera's printing model follows its cooldown; with no camera item at setup nothing was bound.
        Item camera = Registry.register(BuiltInRegistries.ITEM, DisposableCameraClient.CAMERA, new Item(new Item.Properties()));
        DisposableCameraClient.registerPrintingPredicate();
        mc.player.getCooldowns().addCooldown(camera, 1);
        ItemStack stack = new ItemStack(camera);
        assertEquals(1f, ItemProperties.value(stack, DisposableCameraClient.PRINTING, mc.level, mc.player));
        mc.player.getCooldowns().tick();
        assertEquals(0f, ItemProperties.value(stack, DisposableCameraClient.PRINTING, mc.level, mc.player));
    }

    @Test
    void distantHorizonsHidesTheSunkAtticAndStandsDownInTheBand() {
        assertTrue(GraphicsCapabilities.distantHorizonsActive());
        assertTrue(DhApi.isHidden(new BlockPos(5, -3, 5)));
        assertFalse(DhApi.isHidden(new BlockPos(5, -40, 5)));
        assertFalse(DhApi.isHidden(new BlockPos(5, 3, 5)));
        ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.set(false);
        assertFalse(DhApi.isHidden(new BlockPos(5, -3, 5)));
        ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.set(true);

        mc.player = player(-10);
        assertTrue(UpsideDownGravity.flipsGravity(mc.player));
        assertFalse(DhApi.renderingEnabled());
        mc.player.setPos(0, 64, 0);
        assertFalse(UpsideDownGravity.flipsGravity(mc.player));
        assertTrue(DhApi.renderingEnabled());
        assertFalse(DhApi.generationPaused());
        mc.setOverlay(new Overlay() {});
        assertTrue(DhApi.generationPaused());
    }

    private static LocalPlayer player(double y) {
        LocalPlayer p = new LocalPlayer(new ClientLevel(), new GameProfile(UUID.randomUUID(), "Dev"));
        p.setPos(0, y, 0);
        return p;
    }

    private static void click(String command) {
        assertTrue(ClientCommandHandler.runCommand(command.substring(1)));
    }

    private Button button(int index) {
        List<Object> widgets = mc.screen.renderables();
        return (Button) widgets.get(index);
    }

    private void press(int index) {
        button(index).onPress();
    }
}
