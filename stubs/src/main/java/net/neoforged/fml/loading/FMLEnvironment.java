// Stand-in for FML's FMLEnvironment: facts about the running game that the host sets at start.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The side and whether this is a production (not a development) environment; the launcher sets both. */
public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static boolean production = true;

    private FMLEnvironment() {}
}
