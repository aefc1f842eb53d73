// Stand-in for Minecraft's PlayerAdvancements: one player's advancement state.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;

/** A player's advancements; {@code visible} is private, as in the game, and reached through a mixin. */
public class PlayerAdvancements {
    private final Set<AdvancementHolder> visible = new HashSet<>();
}
