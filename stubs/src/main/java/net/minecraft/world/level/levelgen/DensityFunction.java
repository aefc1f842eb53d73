// Stand-in for Minecraft's DensityFunction: a noise field; only the single-point compute is kept.
package net.minecraft.world.level.levelgen;

/** A density field: a value for each block position, positive meaning solid. */
@FunctionalInterface
public interface DensityFunction {

    double compute(FunctionContext context);

    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();
    }

    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {}
}
