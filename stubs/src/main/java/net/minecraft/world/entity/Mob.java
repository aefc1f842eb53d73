// Stand-in for Minecraft's Mob: a living entity run by goals, with a target and movement controls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;

/** A mob; each tick its goals run, then it moves toward where its move control wants it. */
public abstract class Mob extends LivingEntity {
    /**
     * No target selector exists here; the game keeps one beside this.
     */
    public final GoalSelector goalSelector = new GoalSelector();
    private final Sensing sensing = new Sensing(this);
    private final MoveControl moveControl = new MoveControl(this);
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;

    protected Mob(Level level) {
        super(level);
    }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public Sensing getSensing() { return sensing; }

    public MoveControl getMoveControl() { return moveControl; }

    public LookControl getLookControl() { return lookControl; }

    public PathNavigation getNavigation() { return navigation; }

    @Override
    public void tick() {
        super.tick();
        goalSelector.tick();
        moveControl.tick();
    }
}
