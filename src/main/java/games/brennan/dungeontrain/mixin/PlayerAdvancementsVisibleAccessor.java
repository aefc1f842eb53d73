/*
 * Mixin accessor: casting a PlayerAdvancements instance to this interface lets mod code read that
 * instance's visible set.
 */
package games.brennan.dungeontrain.mixin;

import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.PlayerAdvancements;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@link PlayerAdvancements}' private {@code visible} advancement set.
 */
@Mixin(PlayerAdvancements.class)
public interface PlayerAdvancementsVisibleAccessor {
    /**
     * Returns the field's own Set reference, so any change made through it alters that
     * PlayerAdvancements instance.
     */
    @Accessor("visible")
    Set<AdvancementHolder> dungeontrain$getVisible();
}
