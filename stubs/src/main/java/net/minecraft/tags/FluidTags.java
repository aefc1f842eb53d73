// Stand-in for Minecraft's FluidTags: the fluid tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/** Fluid tags. */
public final class FluidTags {
    public static final TagKey<Fluid> WATER =
            new TagKey<>(Registries.FLUID, ResourceLocation.fromNamespaceAndPath("minecraft", "water"));

    private FluidTags() {}
}
