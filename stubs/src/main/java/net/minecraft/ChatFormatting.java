// Stand-in for Minecraft's ChatFormatting: the chat colours and styles.
package net.minecraft;

/** A chat colour or format code. */
public enum ChatFormatting {
    /**
     * Minecraft also has strikethrough.
     */
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, BOLD, ITALIC, UNDERLINE, RESET
}
