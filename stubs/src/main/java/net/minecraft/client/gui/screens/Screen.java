// Stand-in for Minecraft's Screen: a GUI screen with a title, a size and its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** A screen; {@link #init(Minecraft, int, int)} sets its size and lays it out. */
public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Object> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
        // Only Post is sent; NeoForge also posts Init.Pre before init().
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void init() {
    }

    protected <T> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public List<Object> renderables() { return renderables; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    /** A click on a chat component: a command link is sent as the player's command, as if typed. */
    public boolean handleComponentClicked(Style style) {
        ClickEvent click = style == null ? null : style.getClickEvent();
        // Other click actions give false here; Minecraft also opens links, suggests commands and
        // copies text.
        if (click == null || click.getAction() != ClickEvent.Action.RUN_COMMAND || !click.getValue().startsWith("/")) {
            return false;
        }
        minecraft.getConnection().sendUnsignedCommand(click.getValue().substring(1));
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
