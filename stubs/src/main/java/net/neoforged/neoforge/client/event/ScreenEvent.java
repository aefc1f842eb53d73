// Stand-in for NeoForge's ScreenEvent: posted on the game bus around a screen's life and input.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

/** An event about a screen. */
public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() { return screen; }

    /** A screen was laid out. */
    public abstract static class Init extends ScreenEvent {
        protected Init(Screen screen) {
            super(screen);
        }

        /** After the screen's own layout. */
        public static class Post extends Init {
            public Post(Screen screen) {
                super(screen);
            }
        }
    }

    /** A character was typed into a screen. */
    public abstract static class CharacterTyped extends ScreenEvent {
        private final char codePoint;

        protected CharacterTyped(Screen screen, char codePoint) {
            super(screen);
            this.codePoint = codePoint;
        }

        public char getCodePoint() { return codePoint; }

        /** After the screen handled the character. */
        public static class Post extends CharacterTyped {
            public Post(Screen screen, char codePoint) {
                super(screen, codePoint);
            }
        }
    }

    /** A key was pressed in a screen. */
    public abstract static class KeyPressed extends ScreenEvent {
        private final int keyCode;

        protected KeyPressed(Screen screen, int keyCode) {
            super(screen);
            this.keyCode = keyCode;
        }

        public int getKeyCode() { return keyCode; }

        /** After the screen handled the key. */
        public static class Post extends KeyPressed {
            public Post(Screen screen, int keyCode) {
                super(screen, keyCode);
            }
        }
    }
}
