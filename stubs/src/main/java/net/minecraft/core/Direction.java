// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

/** A direction along one axis. */
public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
