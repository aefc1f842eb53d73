// Stand-in for Minecraft's Component: chat text, literal or translated from the lang files.
package net.minecraft.network.chat;

import java.util.List;

/** A piece of chat text with a style and child components. */
public interface Component extends FormattedText {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent empty() { return literal(""); }

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text, translated, with its children. */
    String getString();
}
