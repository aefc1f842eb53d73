// Stand-in for Minecraft's GoalSelector: starts, ticks and stops a mob's goals.
package net.minecraft.world.entity.ai.goal;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A mob's goals. */
public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }

    public Set<WrappedGoal> getAvailableGoals() { return goals; }

    /** Stops goals that cannot continue, starts those whose controls are free, then ticks the running ones. */
    public void tick() {
        for (WrappedGoal g : goals) {
            if (g.isRunning() && !g.getGoal().canContinueToUse()) {
                g.stop();
            }
        }
        for (WrappedGoal g : goals) {
            if (!g.isRunning() && controlsFree(g) && g.getGoal().canUse()) {
                g.start();
            }
        }
        for (WrappedGoal g : goals) {
            if (g.isRunning()) {
                g.getGoal().tick();
            }
        }
    }

    private boolean controlsFree(WrappedGoal goal) {
        // Shared flags never preempt here; the game stops a worse-priority running goal.
        return goals.stream().noneMatch(o -> o != goal && o.isRunning() && o.getPriority() <= goal.getPriority()
                && !Collections.disjoint(o.getGoal().getFlags(), goal.getGoal().getFlags()));
    }
}
