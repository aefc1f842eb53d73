// Stand-in for Minecraft's Goal: one behaviour of a mob, run by its goal selector.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** A goal: {@code canUse} then {@code start}, {@code tick} while {@code canContinueToUse}, then {@code stop}. */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }

    /** Hook; goals that need setup override it. */
    public void start() {
    }

    /** Hook; goals that hold state override it. */
    public void stop() {
    }

    /** Hook; goals that act over time override it. */
    public void tick() {
    }

    public boolean requiresUpdateEveryTick() { return false; }

    /** Two running goals never share a control. */
    public void setFlags(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags() { return flags; }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
