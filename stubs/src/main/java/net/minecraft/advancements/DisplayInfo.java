// Stand-in for Minecraft's DisplayInfo: how an advancement shows on the advancement screen.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

/** A title, and whether the advancement stays hidden until earned. */
public class DisplayInfo {
    private final Component title;
    private final boolean hidden;

    public DisplayInfo(Component title, boolean hidden) {
        this.title = title;
        this.hidden = hidden;
    }

    public Component getTitle() { return title; }

    public boolean isHidden() { return hidden; }
}
