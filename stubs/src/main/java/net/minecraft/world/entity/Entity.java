// Stand-in for Minecraft's Entity: a thing in a level with an id, a position and persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;

/** An entity; its level is set when it is added to one. */
public abstract class Entity {
    private static int nextId = 1;

    public int tickCount;
    public boolean hurtMarked;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private boolean removed;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public boolean isAlive() { return !removed; }

    /**
     * Only marks it dead; the game also takes it out of its level.
     */
    public void discard() { removed = true; }

    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }

    /**
     * The class name here; the game shows the custom name or the entity type's name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }

    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private float yRot;

    /** NeoForge's addition to entities. */
    public CompoundTag getPersistentData() { return persistentData; }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    /** Facing in degrees: 0 looks south (+z), 90 west (-x). */
    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float maxUpStep() { return 0.6F; }

    /** A player's, which the stand-in's mobs share. */
    public float getEyeHeight() { return 1.62F; }

    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    public float distanceTo(Entity other) { return (float) position().distanceTo(other.position()); }

    public double distanceToSqr(Vec3 point) { return position().distanceToSqr(point); }

    /** Water is the only fluid the stand-in level holds. */
    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        return fluid == FluidTags.WATER && level.getBlockState(BlockPos.containing(getEyePosition())).is(Blocks.WATER);
    }

    /** An airborne entity carries its momentum (the stand-in has no gravity or collisions). */
    public void tick() {
        if (!onGround) {
            setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
        }
    }
}
