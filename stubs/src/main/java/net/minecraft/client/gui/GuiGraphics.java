// Stand-in for Minecraft's GuiGraphics: records each drawing call as a line of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Drawing calls, recorded in order. */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public PoseStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + x1 + "," + y1 + " " + x2 + "," + y2 + " #" + Integer.toHexString(color));
    }

    /**
     * Records x as given; Minecraft starts the text half its width left of x.
     */
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawn.add("centered " + x + "," + y + " " + text.getString());
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawn.add("centered " + x + "," + y + " " + text.text());
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        // Recorded where the pose puts it, with its scale when drawn smaller or larger.
        float[] at = pose.apply(x, y);
        drawn.add(String.format(java.util.Locale.ROOT, "string %.1f,%.1f%s %s", at[0], at[1],
                at[2] == 1f ? "" : String.format(java.util.Locale.ROOT, " x%.2f", at[2]), text.getString()));
        return x + font.width(text);
    }

    public List<String> drawn() { return drawn; }
}
