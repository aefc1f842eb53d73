// Stand-in for Minecraft's Style: a component's colour, format and events; immutable.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** How a component is shown. */
public record Style(ChatFormatting color, Boolean bold, Boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null, null, null);

    public Style withColor(ChatFormatting c) { return new Style(c, bold, underlined, clickEvent, hoverEvent); }

    public Style withBold(Boolean b) { return new Style(color, b, underlined, clickEvent, hoverEvent); }

    public Style withUnderlined(Boolean u) { return new Style(color, bold, u, clickEvent, hoverEvent); }

    public Style withClickEvent(ClickEvent e) { return new Style(color, bold, underlined, e, hoverEvent); }

    public Style withHoverEvent(HoverEvent e) { return new Style(color, bold, underlined, clickEvent, e); }

    public ClickEvent getClickEvent() { return clickEvent; }

    /**
     * Italic and reset keep this style here, unlike Minecraft, where italic sets italics and reset
     * returns the empty style.
     */
    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> withBold(true);
            case UNDERLINE -> withUnderlined(true);
            case ITALIC, RESET -> this;
            default -> withColor(f);
        };
    }
}
