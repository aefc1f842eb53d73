// Stand-in for Minecraft's Goal: one behaviour of a mob, run by its goal selector.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** A goal: {@code canUse} then {@code start}, {@code tick} while {@code canContinueToUse}, then {@code stop}. */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    /** Hook run once as the goal starts; nothing by default. */
    public void start() {
        // Goals that need setup override this.
    }

    /** Hook run once as the goal stops; nothing by default. */
    public void stop() {
        // Goals that hold state override this.
    }

    /** Hook run each tick while the goal runs; nothing by default. */
    public void tick() {
        // Goals that act over time override this.
    }

    public boolean requiresUpdateEveryTick() { return false; }

    /** The controls the goal takes; two running goals never share one. */
    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() { return flags; }

    /** A control a goal can take. */
    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
