// Stand-in for Minecraft's PathNavigation: a mob's path following.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

/** Path following; the stand-in walks straight through its move control, so stopping stops that. */
public class PathNavigation {
    private final Mob mob;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public void stop() { mob.getMoveControl().stop(); }
}
