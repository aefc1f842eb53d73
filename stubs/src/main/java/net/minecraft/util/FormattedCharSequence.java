// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of text.
package net.minecraft.util;

/** A line of text as the font laid it out. */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
