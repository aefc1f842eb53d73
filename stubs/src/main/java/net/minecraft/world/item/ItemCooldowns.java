// Stand-in for Minecraft's ItemCooldowns: items a player has just used and cannot use again for a while.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Cooldowns by item, counted in ticks. */
public class ItemCooldowns {
    /**
     * Never counts down here.
     */
    private final Map<Item, Integer> remaining = new HashMap<>();

    public boolean isOnCooldown(Item item) { return remaining.getOrDefault(item, 0) > 0; }

    public void addCooldown(Item item, int ticks) { remaining.put(item, ticks); }
}
