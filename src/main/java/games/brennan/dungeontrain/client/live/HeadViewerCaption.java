package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.config.LiveFeedClientConfig;
import games.brennan.dungeontrain.net.relay.LiveFeedClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * The streamer's name under a head-viewer pane: a small status dot and the
 * stream's name, labelled through {@link StreamNameTag}.
 *
 * <p>The caption sits outside each pane's box, in a band reserved below its
 * video, and is only drawn while the head-viewer names setting is on.
 */
final class HeadViewerCaption {

    /** The band under a pane that reserves room for the caption, in GUI pixels. */
    static final int HEIGHT = 11;

    /** Breathing room each side of the text, in GUI pixels. */
    static final int PAD_X = 3;

    /** The status dot's side, in GUI pixels. */
    static final int DOT = 3;

    /** The gap between the status dot and the name, in GUI pixels. */
    static final int DOT_GAP = 3;

    /** The band's backing: translucent black. */
    private static final int BACKING = 0xC8000000;

    /** The status dot's colour for a live stream (green). */
    private static final int DOT_COLOR = 0xFF22C55E;

    private HeadViewerCaption() {}

    /** The height the current settings reserve under a pane, in GUI pixels (zero when the names are off). */
    static int height() {
        return LiveFeedClientConfig.headViewerNames() ? HEIGHT : 0;
    }

    /** A pane's video box with the caption band reserved below it. */
    static LiveHeadViewer.Box withCaption(LiveHeadViewer.Box b) {
        int band = height();
        return band == 0 ? b : new LiveHeadViewer.Box(b.x(), b.y(), b.w(), b.h() + band);
    }

    /**
     * The name to write under a pane, or null when there is none to write: it
     * shows only while the status says that stream is live and names a streamer.
     */
    static @Nullable String nameFor(@Nullable LiveFeedClient.Status status, boolean second) {
        // For the second pane the second stream's status is read; a missing status or missing
        // second status yields no name.
        LiveFeedClient.Status s = status == null ? null : (second ? status.second() : status);
        if (s == null || !s.live()) {
            return null;
        }
        String name = s.streamer();
        // A blank streamer name counts as none; otherwise leading and trailing whitespace is
        // stripped.
        return name == null || name.isBlank() ? null : name.strip();
    }

    /** Draw the caption into the band under the pane at {@code b} (a no-op while the toggle is off). */
    static void draw(GuiGraphics g, LiveHeadViewer.Box b, boolean second) {
        if (height() == 0) {
            return;
        }
        String name = nameFor(LiveStatusPoller.current(), second);
        if (name == null) {
            return;
        }
        Font font = Minecraft.getInstance().font;
        Component text = StreamNameTag.label(name, false);
        // The band spans the pane's width plus a pixel each side; the name
        // shrinks to fit it rather than overrunning.
        int x0 = b.x() - 1;
        int x1 = b.x() + b.w() + 1;
        int top = b.y() + b.h() + 1;
        g.fill(x0, top, x1, top + HEIGHT, BACKING);
        int dotAndGap = DOT + DOT_GAP;
        int room = (x1 - x0) - PAD_X - dotAndGap - PAD_X;
        // The scale shrinks the name to fit the room and never grows it, floored at 0.1. For
        // example, a 40-pixel pane gives room 42 - 3 - 6 - 3 = 30, so a 60-pixel name is drawn at
        // scale 0.5.
        float scale = Math.max(0.1f, Math.min(1f, (float) room / Math.max(1, font.width(text))));
        float groupW = DOT + DOT_GAP + font.width(text) * scale;
        float cx = x0 + ((x1 - x0) - groupW) / 2f;
        int cy = top + HEIGHT / 2;
        int dotX = Math.round(cx);
        g.fill(dotX, cy - DOT / 2, dotX + DOT, cy - DOT / 2 + DOT, DOT_COLOR);
        g.pose().pushPose();
        // The text is placed after the dot and gap and centred vertically at its scaled line
        // height; the extra half pixel nudges it down.
        g.pose().translate(cx + DOT + DOT_GAP, cy - font.lineHeight * scale / 2f + 0.5f, 0);
        g.pose().scale(scale, scale, 1f);
        g.drawString(font, text, 0, 0, 0xFFFFFFFF, true);
        g.pose().popPose();
    }
}
