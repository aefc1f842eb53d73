// Stand-in for Minecraft's SharedConstants: facts about the game build; the stand-in game is 1.21.1.
package net.minecraft;

/** The running game's build. */
public final class SharedConstants {
    /**
     * Always 1.21.1; Minecraft reports the running build.
     */
    private static final WorldVersion CURRENT = () -> "1.21.1";

    private SharedConstants() {}

    public static WorldVersion getCurrentVersion() { return CURRENT; }
}
