package games.brennan.dungeontrain.client.moty;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.config.ClientDisplayConfig;

import java.net.URI;
import java.util.List;
import java.util.Optional;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.slf4j.Logger;

/**
 * Mod of the Year prompt for one {@link ModOfTheYear.Ask}, drawn as a card over
 * a translucent backdrop.
 *
 * <p>The three answers: <em>Nominate/Vote</em> marks the prompt done and offers
 * to open the CurseForge page in the player's browser; <em>I already did</em>
 * marks it done without opening anything; <em>Later</em> just closes. The first
 * two chain straight to the next due prompt over the parent screen when one
 * remains, and close back to the parent when nothing is left.</p>
 */
public final class ModOfTheYearPopupScreen extends Screen {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String KEY = "gui.dungeontrain.moty.";

    /** Card geometry, px. */
    private static final int CARD_W = 260;
    private static final int PAD = 14;
    private static final int LINE_STEP = 12;
    private static final int BUTTON_H = 20;
    private static final int BUTTON_GAP = 8;
    /** Breathing room between title, body, and button rows. */
    private static final int GAP_TITLE = 9;
    private static final int GAP_BODY = 12;

    /** Backdrop dim — translucent so the screen behind stays visible. */
    private static final int BACKDROP_DIM = 0x99000000;
    private static final int CARD_BG = 0xF01A1A1E;
    private static final int CARD_BORDER = 0xFF3A3A42;
    private static final int COLOR_TITLE = 0xFFFFFFFF;
    private static final int COLOR_BODY = 0xFFE0E0E0;

    /** The screen to return to when the flow ends — the one that was up when the popup opened. */
    private final Screen parent;
    private final ModOfTheYear.Ask ask;

    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int centerX;
    private List<FormattedCharSequence> bodyLines = List.of();
    /** Layout anchors computed in {@link #init}. */
    private int titleY;
    private int bodyY;

    public ModOfTheYearPopupScreen(Screen parent, ModOfTheYear.Ask ask) {
        super(Component.translatable(KEY + "title"));
        this.parent = parent;
        this.ask = ask;
    }

    /** Per-ask body translation key: nominate vs vote, each for modpack or mod. */
    private String messageKey() {
        return switch (ask) {
            case NOMINATE_MODPACK -> "message.nominate";
            case NOMINATE_MOD -> "message.nominate_mod";
            case VOTE_MODPACK -> "message.vote";
            case VOTE_MOD -> "message.vote_mod";
        };
    }

    @Override
    protected void init() {
        // Card width is fixed, so the wrap width is too.
        int maxTextW = CARD_W - PAD * 2;
        // The body wraps to the card's inner width, 260 - 2*14 = 232 px.
        bodyLines = font.split(
                Component.translatable(KEY + messageKey()), maxTextW);

        // The height counts the title line, each wrapped body line at LINE_STEP, and the button
        // row with its gaps; init and render both use these anchors.
        int contentH = GAP_TITLE + font.lineHeight + bodyLines.size() * LINE_STEP
                + GAP_BODY + BUTTON_H;
        panelW = CARD_W;
        panelH = PAD + contentH + PAD;
        panelX = (width - panelW) / 2;
        // The card is centred but kept at least 16 px from the top, so on short windows it may
        // extend past the bottom.
        panelY = Math.max(16, (height - panelH) / 2);
        centerX = panelX + panelW / 2;

        int cursor = panelY + PAD;
        titleY = cursor;
        cursor += font.lineHeight + GAP_TITLE;
        bodyY = cursor;
        cursor += bodyLines.size() * LINE_STEP + GAP_BODY;

        // Three buttons share the row equally.
        // (232 - 2*8) / 3 = 72 px per button; integer division can drop pixels, and the Later
        // button takes them back.
        int buttonW = (maxTextW - BUTTON_GAP * 2) / 3;
        int leftX = panelX + PAD;

        // 1. Nominate/Vote → offer to open the contest page, then move on to the
        //    next due prompt.
        addRenderableWidget(Button.builder(
                Component.translatable(KEY + "button." + (ask.voting() ? "vote" : "nominate")),
                b -> openContest()).bounds(leftX, cursor, buttonW, BUTTON_H).build());

        // 2. Already voted/nominated → never again.
        addRenderableWidget(Button.builder(Component.translatable(KEY + "button.done"),
                b -> alreadyDid()).bounds(leftX + buttonW + BUTTON_GAP, cursor, buttonW, BUTTON_H).build());

        // 3. Later → just close; the last button takes the remaining width.
        int laterX = leftX + (buttonW + BUTTON_GAP) * 2;
        addRenderableWidget(Button.builder(Component.translatable(KEY + "button.later"),
                b -> onClose()).bounds(laterX, cursor, leftX + maxTextW - laterX, BUTTON_H).build());
    }

    /**
     * Marks this prompt done, then shows the confirm-link screen; on confirm the
     * page opens in the player's browser. Either way the flow then chains to the
     * next due prompt or returns to the parent.
     */
    private void openContest() {
        String url = ask.contestUrl();
        // The ask is marked done before the link screen opens, so turning down the link still
        // counts it as done.
        ClientDisplayConfig.markMotyDone(ask);
        LOGGER.info("ModOfTheYearPopup: {} clicked — opening {}", ask, url);
        // The ConfirmLinkScreen replaces this popup; its callback chains on from here whichever
        // answer is given, using this popup's parent.
        minecraft.setScreen(new ConfirmLinkScreen(yes -> {
            if (yes) Util.getPlatform().openUri(URI.create(url));
            showNextOrClose();
        }, url, true));
    }

    /** Marks this prompt done forever, then follows on to the next due one or closes. */
    private void alreadyDid() {
        LOGGER.info("ModOfTheYearPopup: 'Already did' clicked for {}", ask);
        ClientDisplayConfig.markMotyDone(ask);
        showNextOrClose();
    }

    /** Pushes the next due ask over the parent screen, or returns to it when nothing is left. */
    private void showNextOrClose() {
        Optional<ModOfTheYear.Ask> next = ModOfTheYearPopupHandler.nextAsk();
        if (next.isPresent()) {
            LOGGER.info("ModOfTheYearPopup: following on with {}", next.get());
            // A follow-on popup keeps the original parent, so the chain ends on the screen that
            // was up before the first popup.
            minecraft.setScreen(new ModOfTheYearPopupScreen(parent, next.get()));
        } else {
            onClose();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background first, then a translucent dim and the card on top.
        renderBackground(graphics, mouseX, mouseY, partialTick);
        // This dim is drawn over the normal background so the parent screen stays visible behind
        // the card.
        graphics.fill(0, 0, width, height, BACKDROP_DIM);

        // Card background + a one-pixel rule, so the prompt reads as a window.
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, CARD_BG);
        // These four one-pixel fills make the border inside the card's bounds, drawn over the card
        // background.
        graphics.fill(panelX, panelY, panelX + panelW, panelY + 1, CARD_BORDER);
        graphics.fill(panelX, panelY + panelH - 1, panelX + panelW, panelY + panelH, CARD_BORDER);
        graphics.fill(panelX, panelY, panelX + 1, panelY + panelH, CARD_BORDER);
        graphics.fill(panelX + panelW - 1, panelY, panelX + panelW, panelY + panelH, CARD_BORDER);

        // Buttons.
        super.render(graphics, mouseX, mouseY, partialTick);

        graphics.drawCenteredString(font, title, centerX, titleY, COLOR_TITLE);

        int yy = bodyY;
        for (FormattedCharSequence line : bodyLines) {
            graphics.drawCenteredString(font, line, centerX, yy, COLOR_BODY);
            yy += LINE_STEP;
        }
    }

    @Override
    public void onClose() {
        // Return to whatever was beneath the popup.
        minecraft.setScreen(parent);
    }
}
