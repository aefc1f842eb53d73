// Stand-in for Minecraft's FormattedText: text that can be measured and drawn.
package net.minecraft.network.chat;

/** Text with formatting; its plain string. */
public interface FormattedText {
    String getString();
}
