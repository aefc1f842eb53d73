// Stand-in for Minecraft's Mth: the math helpers the mod calls.
package net.minecraft.util;

/** Math helpers. */
public final class Mth {
    private Mth() {}

    public static int floor(double value) { return (int) Math.floor(value); }

    public static float sin(float radians) { return (float) Math.sin(radians); }

    public static float cos(float radians) { return (float) Math.cos(radians); }
}
