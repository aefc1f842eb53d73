// Stand-in for Minecraft's Button: a clickable widget with a message and a press action.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A button; {@link #onPress()} runs its action, as a click does. */
public class Button {
    /**
     * Unlike the game's Button, no widget state is kept: no active or visible flag, and bounds are
     * public final fields, not getters.
     */
    private final Component message;
    private final OnPress onPress;
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public Component getMessage() { return message; }

    public void onPress() { onPress.onPress(this); }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() { return new Button(message, onPress, x, y, width, height); }
    }
}
