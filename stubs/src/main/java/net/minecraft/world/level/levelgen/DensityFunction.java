// Stand-in for Minecraft's DensityFunction: a noise field read at one block position. Only the
// single-point compute is kept, so a test can supply the field as a lambda.
package net.minecraft.world.level.levelgen;

/** A density field: a value for each block position, positive meaning solid. */
@FunctionalInterface
public interface DensityFunction {

    /** The field's value at the context's position. */
    double compute(FunctionContext context);

    /** The position a density is asked for. */
    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();
    }

    /** A context naming one block position. */
    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {}
}
