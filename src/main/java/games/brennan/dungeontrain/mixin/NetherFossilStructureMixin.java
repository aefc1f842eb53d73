package games.brennan.dungeontrain.mixin;

import games.brennan.dungeontrain.worldgen.structure.BandFossilSiting;

import java.util.Optional;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.structures.NetherFossilStructure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link BandFossilSiting} choose where Nether fossils generate.
 */
@Mixin(NetherFossilStructure.class)
public abstract class NetherFossilStructureMixin extends Structure {

    // Required by the compiler for this Structure subclass; never invoked.
    private NetherFossilStructureMixin(StructureSettings settings) {
        // Mixin requires a constructor that matches Structure; it is never called.
        super(settings);
    }

    /**
     * Runs at the head of {@link NetherFossilStructure#findGenerationPoint} and
     * returns the banded result from {@link BandFossilSiting#site} when it gives
     * one; a {@code null} result leaves the vanilla siting to run.
     */
    @Inject(method = "findGenerationPoint", at = @At("HEAD"), cancellable = true)
    private void dungeontrain$siteInBand(GenerationContext context,
            CallbackInfoReturnable<Optional<GenerationStub>> cir) {
        // The double cast lets the mixin reach the target class's height field.
        NetherFossilStructure self = (NetherFossilStructure) (Object) this;
        // A null result means the band siting has no opinion; an empty Optional is still returned
        // and cancels the vanilla siting.
        Optional<GenerationStub> banded =
            BandFossilSiting.site(context, self.height, this.biomes());
        // The check tests for null, not for an empty Optional, so an empty result still stops this
        // fossil from generating.
        if (banded != null) {
            cir.setReturnValue(banded);
        }
    }

}
