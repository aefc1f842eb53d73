/*
 * Drives ModOfTheYearPopupHandler through the client harness on a fixed date inside the
 * nominations window, checking when the popup opens, what holds or cancels its countdown, and
 * where its buttons lead. The tests are ordered because both share state kept in
 * ClientDisplayConfig (the last survey score, the sticky high recommendation and the done flags,
 * saved to the properties file) and the handler's once-a-session launch flag. The second test
 * relies on the first having used up the launch popup. start resets that flag and fixes the date;
 * stop restores the real day and clears the player and screen.
 */
package games.brennan.dungeontrain.client.moty;

import games.brennan.dungeontrain.client.ClientHarness;
import games.brennan.dungeontrain.config.ClientDisplayConfig;

import java.net.URI;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static games.brennan.dungeontrain.client.ClientHarness.ticks;
import static org.junit.jupiter.api.Assertions.*;

/** In the nominations window: when the popup opens, what defers it, its buttons. Ordered: answers persist. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ModOfTheYearPopupHandlerTest {

    /** The day the handler sees (set through testmixin.PopupClockMixin); null means the real day. */
    public static volatile LocalDate today;

    private static Minecraft mc;

    @BeforeAll
    static void start() {
        mc = ClientHarness.start();
        // Resetting the static flag lets the launch check run again within this JVM, as in a fresh
        // session.
        ClientHarness.setStatic(ModOfTheYearPopupHandler.class, "launchChecked", false); // a new session
        // 1 November 2026 falls within the nominations window (26 October to 9 November).
        today = LocalDate.of(2026, 11, 1);
    }

    @AfterAll
    static void stop() {
        today = null;
        mc.player = null;
        mc.setScreen(null);
    }

    @Test
    @Order(1)
    void launchOpenWaitsOutOverlaysAndADisplacedOneWaitsForTheNextTitleScreen() {
        // A score of 9 meets the threshold of 8, so the launch check has an ask to make.
        ClientDisplayConfig.setLastNpsScore(9); // a returning player's earlier answer
        title();
        // The countdown needs 24 ticks on a title screen. Here 23 pass, then 5 under the overlay
        // do not count, then another screen cancels the countdown.
        ticks(23);
        mc.setOverlay(new Overlay() {});
        ticks(5); // the countdown stands still under the overlay
        mc.setOverlay(null);
        mc.setScreen(new Screen(Component.literal("Options")) {});
        ticks(1); // displaced: cancelled, and the title-screen check re-armed
        TitleScreen second = title();
        // On the new title screen, 23 ticks are still one short of the 24 needed.
        ticks(23);
        assertSame(second, mc.screen);
        ticks(1);
        // The 24th tick opens the popup over the title screen.
        ModOfTheYearPopupScreen popup = assertInstanceOf(ModOfTheYearPopupScreen.class, mc.screen);
        assertTrue(text(popup).startsWith("Mod of the Year Glad you're enjoying"));
        // Button index 2 is Later. Pressing it returns to the title screen beneath the popup.
        press(popup, 2); // Later
        assertSame(second, mc.screen);
        title();
        // A later title screen stays as it is, since the launch popup has already been used this
        // session.
        ticks(30);
        assertInstanceOf(TitleScreen.class, mc.screen); // once a session
    }

    @Test
    @Order(2)
    void recommendationAsksAfterTheSurveyAndTheButtonsFollowOnThroughTheDueAsks() throws Exception {
        mc.setScreen(null);
        // A player with no screen open is the in-world path the survey answer follows.
        mc.player = new LocalPlayer(new ClientLevel(), new GameProfile(UUID.randomUUID(), "Dev"));
        // A score of 5 is stored but falls below 8, so 30 ticks pass with nothing asked.
        ModOfTheYearPopupHandler.onNpsAnswered(5);
        assertEquals(5, ClientDisplayConfig.getLastNpsScore());
        ticks(30);
        assertNull(mc.screen);

        // 8 sets the high recommendation; the 3 after it does not clear it.
        ModOfTheYearPopupHandler.onNpsAnswered(8);
        ModOfTheYearPopupHandler.onNpsAnswered(3); // a low answer later keeps the sticky recommendation
        assertTrue(ClientDisplayConfig.isNpsRecommendedHigh());
        ticks(3);
        mc.setScreen(new Screen(Component.literal("Inventory")) {});
        // The inventory displaces the pending ask. Once the screen closes, the full 24-tick
        // countdown starts over: nothing after 23 ticks, the popup on the next.
        ticks(1); // displaced: asked again once the player is idle
        mc.setScreen(null);
        ticks(23);
        assertNull(mc.screen);
        ticks(1);
        // Index 0 is Nominate. It records the modpack nomination as done and then shows the link
        // confirmation.
        press(mc.screen, 0); // Nominate: marked done, then the link screen
        ConfirmLinkScreen confirm = assertInstanceOf(ConfirmLinkScreen.class, mc.screen);
        // Confirming opens the nomination URL, which the harness's Util keeps in openedUris. The
        // next due ask (nominating the mod) then opens.
        press(confirm, 0);
        assertEquals(URI.create(ModOfTheYear.NOMINATION_URL), Util.openedUris().get(Util.openedUris().size() - 1));
        ModOfTheYearPopupScreen next = assertInstanceOf(ModOfTheYearPopupScreen.class, mc.screen);
        assertTrue(text(next).contains("also nominate Dungeon Train as a mod?"));
        press(next, 1); // I already did
        assertNull(mc.screen);

        // Done's fields follow the ask order (nominate modpack, nominate mod, vote modpack, vote
        // mod), so only the two nominations are set.
        assertEquals(new ModOfTheYear.Done(true, true, false, false), ClientDisplayConfig.motyDone());
        // The answer is written to the harness's config directory, not only held in memory.
        String saved = Files.readString(ClientHarness.configDir.resolve("dungeontrain-client.properties"));
        assertTrue(saved.contains("motyDone.NOMINATE_MOD=true"));
        // Even with a top score, both nomination asks are done and the voting phase has not begun,
        // so nothing is scheduled.
        ModOfTheYearPopupHandler.onNpsAnswered(10);
        ticks(30);
        assertNull(mc.screen); // nothing left to ask
        assertFalse(ModOfTheYearPopupHandler.nextAsk().isPresent());
    }

    private static TitleScreen title() {
        TitleScreen screen = new TitleScreen();
        mc.setScreen(screen);
        return screen;
    }

    /** The screen's drawn text lines, joined. */
    private static String text(Screen screen) {
        // The harness's GuiGraphics records each draw as a string. Only "centered " entries are
        // kept, and split(" ", 3)[2] takes everything after the second space as the line's text.
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0f);
        return String.join(" ", graphics.drawn().stream()
                .filter(d -> d.startsWith("centered ")).map(d -> d.split(" ", 3)[2]).toList());
    }

    /**
     * Buttons are found by their position in renderables, so the indices used above depend on the
     * order in which the popup adds them.
     */
    private static void press(Screen screen, int index) {
        ((Button) screen.renderables().get(index)).onPress();
    }
}
