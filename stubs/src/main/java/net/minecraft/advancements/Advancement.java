// Stand-in for Minecraft's Advancement: an advancement's definition.
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** An advancement's definition: its parent, how it shows, and the criteria that earn it. */
public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display,
                          Map<String, Criterion<?>> criteria) {
    /**
     * Bare title; Minecraft's adds brackets and hover.
     */
    public Optional<Component> name() {
        return display.map(DisplayInfo::getTitle);
    }
}
