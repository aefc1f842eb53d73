// Stand-in for Minecraft's WorldVersion: a game version; only its name is read.
package net.minecraft;

/** A game version. */
@FunctionalInterface
public interface WorldVersion {
    String getName();
}
