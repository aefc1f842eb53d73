// Stand-in for Minecraft's Overlay: a full-window layer such as the resource-loading overlay.
package net.minecraft.client.gui.screens;

/** An overlay over every screen. */
public abstract class Overlay {
}
