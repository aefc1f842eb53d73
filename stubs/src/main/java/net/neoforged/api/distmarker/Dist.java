// Stand-in for NeoForge's Dist: which side of the game a class belongs to.
package net.neoforged.api.distmarker;

/** The physical side: the game client, or a dedicated server without one. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
