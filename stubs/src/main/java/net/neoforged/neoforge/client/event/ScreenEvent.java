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

    public abstract static class Init extends ScreenEvent {
        protected Init(Screen screen) {
            super(screen);
        }

        public static class Post extends Init {
            public Post(Screen screen) {
                super(screen);
            }
        }
    }

    public abstract static class CharacterTyped extends ScreenEvent {
        private final char codePoint;

        protected CharacterTyped(Screen screen, char codePoint) {
            super(screen);
            this.codePoint = codePoint;
        }

        public char getCodePoint() { return codePoint; }

        public static class Post extends CharacterTyped {
            public Post(Screen screen, char codePoint) {
                super(screen, codePoint);
            }
        }
    }

    /**
     * Unlike NeoForge's KeyPressed, this stub carries no key code, scan code or modifiers, only
     * the screen.
     */
    public abstract static class KeyPressed extends ScreenEvent {
        protected KeyPressed(Screen screen) {
            super(screen);
        }

        public static class Post extends KeyPressed {
            public Post(Screen screen) {
                super(screen);
            }
        }
    }
}
