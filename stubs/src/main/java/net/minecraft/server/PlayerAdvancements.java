// Stand-in for Minecraft's PlayerAdvancements: one player's advancement state.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

/** A player's advancements; {@code visible} is private, as in the game, and reached through a mixin. */
public class PlayerAdvancements {
    private final Set<AdvancementHolder> visible = new HashSet<>();

    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();
    /** Every advancement asked about so far; their visibility is kept up to date. */
    private final Map<ResourceLocation, AdvancementHolder> known = new LinkedHashMap<>();

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        AdvancementProgress p = progress.computeIfAbsent(holder.id(),
                id -> new AdvancementProgress(holder.value().criteria().keySet()));
        if (known.putIfAbsent(holder.id(), holder) == null) {
            updateVisibility();
        }
        return p;
    }

    /**
     * Grants no rewards and posts no chat line, unlike the game when an advancement completes.
     */
    public boolean award(AdvancementHolder holder, String criterion) {
        boolean granted = getOrStartProgress(holder).grantProgress(criterion);
        if (granted) {
            updateVisibility();
        }
        return granted;
    }

    /** Shown: it has a display and is done, or is not hidden and is a root or follows a done parent. */
    private void updateVisibility() {
        for (AdvancementHolder h : known.values()) {
            boolean shown = h.value().display().map(d -> isDone(h.id())
                    || !d.isHidden() && h.value().parent().map(this::isDone).orElse(true)).orElse(false);
            if (shown) {
                visible.add(h);
            } else {
                visible.remove(h);
            }
        }
    }

    private boolean isDone(ResourceLocation id) {
        AdvancementProgress p = progress.get(id);
        return p != null && p.isDone();
    }
}
