package games.brennan.dungeontrain.combat;

import com.mojang.logging.LogUtils;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import games.brennan.dungeontrain.difficulty.ToolTiers;
import games.brennan.dungeontrain.ship.CarriageDeck;
import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.sable.SableManagedShip;
import games.brennan.dungeontrain.train.MobBreakContext;
import games.brennan.dungeontrain.train.PlayerBlockBreakOff;
import games.brennan.dungeontrain.train.PlayerPlacedTrainBlocks;
import games.brennan.dungeontrain.train.Trains;
import games.brennan.playermob.entity.PlayerMobEntity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.EventHooks;

import org.joml.Vector3d;
import org.joml.primitives.AABBdc;
import org.slf4j.Logger;

/**
 * Makes a mob dig toward a target it has stopped closing in on, breaking
 * blocks in the world or on train carriages.
 *
 * <ul>
 *   <li><b>Cells next to the mob only.</b> The dig cell is picked from the
 *       cells one step toward the target (upper first), plus the cell above
 *       the mob's head when the target is higher up.</li>
 *   <li><b>Walk in when nothing blocks.</b> When no cell needs digging and the
 *       step toward the target is open and grounded, the mob walks in
 *       instead.</li>
 * </ul>
 *
 * <p>Unbreakable blocks (hardness &lt; 0) and block entities are never dug,
 * whatever the tier. Which blocks a tier may break is decided by
 * {@link ToolTiers}; carriage breaks run inside {@link MobBreakContext}.
 */
public final class MobDigGoal extends Goal {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Goal-selector priority the goal is added at. */
    static final int PRIORITY = 1;

    /** How long (ticks) a target stays "seen" after its last line of sight. */
    private static final int SEEN_MEMORY_TICKS = 200;
    /** Ticks without ground progress before the mob is stuck against an obstruction. */
    private static final int STUCK_TICKS = 40;
    /** Minimum closing distance (blocks) that counts as ground progress. */
    private static final double PROGRESS_EPS = 0.5;
    /** Melee reach; with line of sight and closer than this the goal stands down. */
    private static final double MELEE_RANGE = 2.0;
    /** Targets further away than this are not dug toward. */
    private static final double MAX_TARGET_RANGE = 24.0;
    /** Max distance from the mob's eyes to the cell centre for a dig to continue. */
    private static final double REACH = 3.0;
    /** Longest a single dig may take; slower blocks count as blocking. */
    private static final int MAX_DIG_TICKS = 600;
    /** Tick budget armed after a block breaks, so it chains without re-tripping STUCK_TICKS. */
    private static final int CHAIN_TICKS = 20;
    /** Arm swing interval while digging. */
    private static final int SWING_EVERY_TICKS = 5;
    /** Longest the mob walks in before the goal ends. */
    private static final int APPROACH_TICKS = 100;
    /** Re-plan / re-check reachability every this many ticks while walking in. */
    private static final int REPLAN_EVERY_TICKS = 5;
    /** Squared distance (32 blocks) within which players get crack packets. */
    private static final double CRACK_RANGE_SQR = 32.0 * 32.0;
    /** Padding for the carriage-AABB check in shipsNear. */
    private static final double CARRIAGE_PAD = 2.0;

    /**
     * @param worldPos    where the cell is (world space)
     * @param plotPos     where the block lives in the carriage plot; null off
     *                    a carriage
     * @param floor       true: walkable floor within step height — passable,
     *                    never a dig cell
     */
    private record DigCell(
            BlockPos worldPos,
            ManagedShip ship,
            ServerSubLevel subLevel,
            BlockPos plotPos,
            BlockState state,
            InteractionHand hand,
            int ticks,
            boolean floor
    ) {
        boolean onCarriage() {
            return ship != null;
        }

        /** The position the level knows the block by (crack packets). */
        BlockPos levelPos() {
            return onCarriage() ? plotPos : worldPos;
        }

        Vec3 worldCentre() {
            if (!onCarriage()) {
                return Vec3.atCenterOf(worldPos);
            }
            Vector3d c = ship.shipToWorld(new Vector3d(
                    plotPos.getX() + 0.5, plotPos.getY() + 0.5, plotPos.getZ() + 0.5));
            return new Vec3(c.x, c.y, c.z);
        }
    }

    private final Mob mob;
    private final int tier;
    /** Player-mobs may dig with an empty hand. */
    private final boolean bareHanded;

    /** Last tick line of sight existed (negative so the first sighting wins). */
    private int lastSeenTick = -SEEN_MEMORY_TICKS * 2;
    /** Target the progress state below was measured against — reset on switch. */
    private LivingEntity trackedTarget;
    private double bestDistance = Double.MAX_VALUE;
    private int bestDistanceTick;
    /** Progress stalls are forgiven until this tick after a block breaks. */
    private int chainUntilTick = Integer.MIN_VALUE;

    /** Current dig; null while approaching on foot. */
    private DigCell cell;
    /** True while walking to melee range instead of digging. */
    private boolean approaching;
    private int approachTicks;
    private int progressTicks;
    private int lastStage;

    private MobDigGoal(Mob mob, int tier, boolean bareHanded) {
        this.mob = mob;
        this.tier = tier;
        this.bareHanded = bareHanded;
        // MOVE and LOOK keep pathing and looking goals from fighting the dig.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Adds the goal to a mob with a dig tier in its persistent data, or to a
     * player-mob at tier 4. A mob that already has the goal is left alone.
     */
    public static void attach(Mob mob) {
        if (mob.level().isClientSide()) {
            return;
        }
        boolean playerMob = mob instanceof PlayerMobEntity;
        int tier = playerMob
                ? 4
                : mob.getPersistentData().getInt("dungeontrain_dig_tier");
        if (tier <= 0) {
            return;
        }
        // At most one dig goal per mob, so calling attach again on reload or respawn adds nothing.
        for (WrappedGoal wrapped : mob.goalSelector.getAvailableGoals()) {
            if (wrapped.getGoal() instanceof MobDigGoal) {
                return;
            }
        }
        mob.goalSelector.addGoal(PRIORITY, new MobDigGoal(mob, tier, playerMob));
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public boolean canUse() {
        if (!(mob.level() instanceof ServerLevel level)) {
            return false;
        }
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            trackedTarget = null;
            return false;
        }
        int now = mob.tickCount;
        // Progress is measured per target, so a new target starts with a fresh best distance and
        // clock.
        if (target != trackedTarget) {
            trackedTarget = target;
            bestDistance = Double.MAX_VALUE;
            bestDistanceTick = now;
        }
        boolean seen = mob.getSensing().hasLineOfSight(target);
        if (seen) {
            lastSeenTick = now;
        }
        if (now - lastSeenTick > SEEN_MEMORY_TICKS) {
            return false;
        }
        double distance = mob.distanceTo(target);
        if (distance > MAX_TARGET_RANGE) {
            return false;
        }
        if (seen && distance <= MELEE_RANGE) {
            return false;
        }
        // Only a gain of more than half a block resets the stall clock, so jitter in place still
        // counts as stuck.
        if (distance < bestDistance - PROGRESS_EPS) {
            bestDistance = distance;
            bestDistanceTick = now;
        }
        // Only dig once progress has stalled, unless a recent break is being chained.
        if (now >= chainUntilTick && now - bestDistanceTick < STUCK_TICKS) {
            return false;
        }
        // Honour mob-grief protection.
        if (!EventHooks.canEntityGrief(level, mob)) {
            return false;
        }
        cell = planDig(level, target);
        approaching = cell == null && canApproach(level, target);
        if (cell == null && !approaching) {
            // Nothing to dig and no way to walk in: reset the stall clock.
            bestDistanceTick = now;
            chainUntilTick = Integer.MIN_VALUE;
            return false;
        }
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (!(mob.level() instanceof ServerLevel level)) {
            return false;
        }
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }
        if (approaching) {
            // Walking in is time-limited.
            return approachTicks < APPROACH_TICKS;
        }
        if (cell == null) {
            return false;
        }
        // The intended block changed (broken, exploded, replaced): stop
        // rather than dig whatever is there now.
        if (!currentState(level, cell).equals(cell.state)) {
            return false;
        }
        // Tool vanished mid-dig.
        if (!bareHanded && !(mob.getItemInHand(cell.hand).getItem() instanceof DiggerItem)) {
            return false;
        }
        // Stop once the cell is out of reach.
        return mob.getEyePosition().distanceTo(cell.worldCentre()) <= REACH;
    }

    @Override
    public void start() {
        mob.getNavigation().stop();
        approachTicks = 0;
        if (cell != null) {
            beginDig();
        }
    }

    private void beginDig() {
        progressTicks = 0;
        lastStage = -1;
        LOGGER.debug("[DungeonTrain] MobDigGoal start: mob={} tier={} block={} at={} carriage={} ticks={}",
                mob.getUUID(), tier, cell.state, cell.worldPos, cell.onCarriage(), cell.ticks);
    }

    @Override
    public void tick() {
        if (!(mob.level() instanceof ServerLevel level)) {
            return;
        }
        if (approaching) {
            tickApproach(level);
            return;
        }
        if (cell == null) {
            return;
        }
        Vec3 centre = cell.worldCentre();
        mob.getLookControl().setLookAt(centre.x, centre.y, centre.z);
        if (progressTicks % SWING_EVERY_TICKS == 0) {
            mob.swing(cell.hand);
        }
        progressTicks++;
        // Maps progress onto crack stages 0–9, capped at 9. Math.max guards against a zero tick
        // count. Example: 8 ticks total at progress 4 gives 40 / 8 = stage 5.
        int stage = Math.min(9, progressTicks * 10 / Math.max(1, cell.ticks));
        if (stage != lastStage) {
            sendCrack(level, cell, stage);
            lastStage = stage;
        }
        if (progressTicks >= cell.ticks) {
            finishBreak(level, cell);
        }
    }

    @Override
    public void stop() {
        // The overlay is cleared only if a stage was sent. lastStage stays at -1 until the first
        // crack packet.
        if (cell != null && lastStage >= 0 && mob.level() instanceof ServerLevel level) {
            sendCrack(level, cell, -1);
        }
        cell = null;
        approaching = false;
        lastStage = -1;
    }

    /** Walks toward the target; switches to digging if a block now blocks the way. */
    private void tickApproach(ServerLevel level) {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }
        approachTicks++;
        // Re-planning runs every few ticks rather than every tick, to limit block lookups.
        if (approachTicks % REPLAN_EVERY_TICKS == 0) {
            // A block may now be in the way — dig it.
            DigCell next = planDig(level, target);
            if (next != null) {
                approaching = false;
                cell = next;
                mob.getNavigation().stop();
                beginDig();
                return;
            }
            if (!canApproach(level, target)) {
                // No open, grounded step toward the target: stop walking in.
                approaching = false;
                return;
            }
        }
        // Passing the mob's own Y keeps the move horizontal, so it walks rather than aiming up or
        // down.
        mob.getMoveControl().setWantedPosition(target.getX(), mob.getY(), target.getZ(), 1.0);
        mob.getLookControl().setLookAt(target);
    }

    /**
     * True when the step toward the target is open at feet and head height
     * and has a solid block beneath it.
     */
    private boolean canApproach(ServerLevel level, LivingEntity target) {
        BlockPos feet = mob.blockPosition();
        BlockPos front = frontOf(feet, target);
        List<ManagedShip> ships = shipsNear(level);
        return isOpen(resolve(level, ships, front))
                && isOpen(resolve(level, ships, front.above()))
                && resolve(level, ships, front.below()) != null;
    }

    private static boolean isOpen(DigCell c) {
        return c == null || c.floor;
    }

    private BlockPos frontOf(BlockPos feet, LivingEntity target) {
        // Y is zeroed, so the step is always one of the four horizontal neighbours.
        return feet.relative(Direction.getNearest(
                target.getX() - mob.getX(), 0.0, target.getZ() - mob.getZ()));
    }

    /**
     * Breaks {@code target}; if it broke, wears the tool and arms the chain
     * window. On a carriage the removal goes through
     * {@link PlayerBlockBreakOff}, run inside {@link MobBreakContext} to flag
     * the mob origin.
     */
    private void finishBreak(ServerLevel level, DigCell target) {
        sendCrack(level, target, -1);
        lastStage = -1;
        boolean broke;
        if (target.onCarriage()) {
            // The carriage may have moved since planning, so the world position is recomputed from
            // the plot position.
            BlockPos worldNow = BlockPos.containing(target.worldCentre());
            broke = MobBreakContext.run(() -> PlayerBlockBreakOff.breakOff(
                    level, target.ship, target.subLevel, target.plotPos, worldNow));
        } else {
            broke = level.destroyBlock(target.worldPos,
                    canHarvest(mob.getItemInHand(target.hand), target.state), mob);
        }
        LOGGER.debug("[DungeonTrain] MobDigGoal break: mob={} block={} at={} carriage={} broke={}",
                mob.getUUID(), target.state, target.worldPos, target.onCarriage(), broke);
        if (broke) {
            EquipmentSlot slot = target.hand == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            ItemStack used = mob.getItemInHand(target.hand);
            // Durability is spent only for a digger tool, never for an empty hand.
            if (used.getItem() instanceof DiggerItem) {
                used.hurtAndBreak(1, mob, slot);
            }
            // Arms the chain window, so canUse can start the next dig without waiting out
            // STUCK_TICKS.
            chainUntilTick = mob.tickCount + CHAIN_TICKS;
        }
        // Clearing the cell makes canContinueToUse fail, so the goal stops and re-plans through
        // canUse.
        cell = null;
    }

    /**
     * The cell to dig next. Open cells are skipped; if any blocking candidate
     * cannot be dug there is nothing to dig, otherwise the first blocking
     * candidate is the answer.
     */
    private DigCell planDig(ServerLevel level, LivingEntity target) {
        BlockPos feet = mob.blockPosition();
        // Above by more than 1.5 blocks counts as higher up. A one-block step is left to walking.
        boolean targetAbove = target.getY() - mob.getY() > 1.5;
        BlockPos front = frontOf(feet, target);
        // Head clearance first when the target is above, then the cells one
        // step toward it, upper before lower.
        List<BlockPos> candidates = new ArrayList<>(3);
        // feet.above(2) is the cell over a two-high mob's head, cleared first so it can rise
        // toward a higher target.
        if (targetAbove) {
            candidates.add(feet.above(2));
        }
        candidates.add(front.above());
        candidates.add(front);
        List<ManagedShip> ships = shipsNear(level);
        DigCell first = null;
        for (BlockPos pos : candidates) {
            DigCell c = resolve(level, ships, pos);
            if (isOpen(c)) {
                continue;
            }
            // Any blocking candidate the mob may not dig cancels the whole plan. It will not
            // tunnel past one undiggable cell through a neighbouring one.
            if (c.ticks < 0) {
                // Walled by something the mob will not (or cannot) break: it holds.
                return null;
            }
            if (first == null) {
                first = c;
            }
        }
        return first;
    }

    /** Resolves one world cell — null for air / outside a loaded region; ticks &lt; 0 when not diggable. */
    private DigCell resolve(ServerLevel level, List<ManagedShip> ships, BlockPos pos) {
        ManagedShip ship = null;
        ServerSubLevel subLevel = null;
        BlockPos plotPos = null;
        BlockState state = null;
        for (ManagedShip s : ships) {
            // A carriage block at this world position takes precedence over the level block there.
            // The first ship with a non-air block wins.
            BlockState onShip = CarriageDeck.blockAt(s, pos);
            if (!onShip.isAir()) {
                ship = s;
                // shipsNear only returns SableManagedShip instances with a subLevel, so this cast
                // holds.
                subLevel = ((SableManagedShip) s).subLevel();
                plotPos = CarriageDeck.shipLocal(s, pos);
                state = onShip;
                break;
            }
        }
        if (state == null) {
            // Unloaded cells return null, which callers read as open. Block states are never read
            // from unloaded chunks.
            if (!level.isLoaded(pos)) {
                return null; // unloaded — treated as open
            }
            state = level.getBlockState(pos);
        }
        // The shape is taken at a neutral origin, so it reflects the state alone, not its
        // neighbours.
        VoxelShape shape = state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        if (shape.isEmpty()) {
            return null; // passable air / grass tuft
        }
        boolean floor = isFloor(cellTopY(pos, ship, plotPos, shape), mob.getY(), mob.maxUpStep());
        // A blocking, non-diggable cell carries ticks = -1. planDig uses that marker to hold
        // rather than dig.
        DigCell blocked = new DigCell(pos, ship, subLevel, plotPos, state, InteractionHand.MAIN_HAND, -1, floor);
        if (floor) {
            return blocked; // walkable floor — passable, not a block to hit
        }
        float hardness = state.getDestroySpeed(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        // Hardness below 0 marks unbreakable blocks such as bedrock.
        if (hardness < 0.0F || state.hasBlockEntity()) {
            // Unbreakable blocks and block entities are never dug.
            return blocked;
        }
        InteractionHand hand = bestHand(state);
        if (hand == null) {
            return blocked;
        }
        ItemStack tool = mob.getItemInHand(hand);
        // Whether a player placed the block feeds the tier gate.
        boolean playerPlaced = subLevel != null && PlayerPlacedTrainBlocks.isPlayerPlaced(subLevel, plotPos);
        if (!ToolTiers.mayBreak(tier, playerPlaced, tool.isCorrectToolForDrops(state), floor)) {
            // Tier gate: a wall it may not break obstructs — the mob holds.
            return blocked;
        }
        // Let the break event veto the dig.
        BlockPos levelPos = plotPos != null ? plotPos : pos;
        if (!EventHooks.onEntityDestroyBlock(mob, levelPos, state)) {
            return blocked;
        }
        int ticks = digTicks(level, tool, state, hardness);
        // Blocks that would take longer than MAX_DIG_TICKS count as walls, not digs.
        if (ticks > MAX_DIG_TICKS) {
            return blocked;
        }
        return new DigCell(pos, ship, subLevel, plotPos, state, hand, ticks, false);
    }

    /** A cell whose top the mob can step onto is floor, not a wall to dig. */
    static boolean isFloor(double cellTopY, double mobY, double stepHeight) {
        // Example: a slab top 0.5 above the mob's feet with step height 0.6 is floor. A full block
        // 1.0 above is a wall.
        return cellTopY <= mobY + stepHeight;
    }

    /** Top surface Y of the collision {@code shape} in world coordinates (plot shape transformed for a carriage). */
    private static double cellTopY(BlockPos pos, ManagedShip ship, BlockPos plotPos, VoxelShape shape) {
        double top = shape.max(Direction.Axis.Y);
        if (ship == null) {
            return pos.getY() + top;
        }
        // The top is transformed through the ship, so a tilted or moving carriage reports its
        // current world height.
        Vector3d world = ship.shipToWorld(new Vector3d(
                plotPos.getX() + 0.5, plotPos.getY() + top, plotPos.getZ() + 0.5));
        return world.y;
    }

    /**
     * Hand holding the best digging tool for the material; the main hand for
     * a bare-handed mob without one; otherwise null.
     */
    private InteractionHand bestHand(BlockState state) {
        InteractionHand best = null;
        float bestScore = -1.0F;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = mob.getItemInHand(hand);
            if (!(stack.getItem() instanceof DiggerItem)) {
                continue;
            }
            float score = stack.getDestroySpeed(state)
                    + (stack.isCorrectToolForDrops(state) ? 1000 : 0);
            if (score > bestScore) {
                bestScore = score;
                best = hand;
            }
        }
        // Only player-mobs fall back to an empty main hand. Other mobs with no digger tool cannot
        // dig.
        return best == null && bareHanded ? InteractionHand.MAIN_HAND : best;
    }

    /**
     * Survival-mode tick estimate for {@code tool} on {@code state}, mirroring
     * {@code Player#getDestroySpeed} and the ×30-correct / ×100-wrong progress
     * divisor.
     */
    private int digTicks(ServerLevel level, ItemStack tool, BlockState state, float hardness) {
        if (hardness == 0.0F) {
            return 1; // instant-break block
        }
        float speed = tool.getDestroySpeed(state);
        if (speed > 1.0F) {
            int efficiency = EnchantmentHelper.getItemEnchantmentLevel(
                    level.registryAccess()
                            .lookupOrThrow(Registries.ENCHANTMENT)
                            .getOrThrow(Enchantments.EFFICIENCY),
                    tool);
            if (efficiency > 0) {
                // Efficiency adds level squared plus one, and only when the tool already beats
                // bare speed. Example: Efficiency II on speed 6 gives 6 + 4 + 1 = 11.
                speed += efficiency * efficiency + 1.0F;
            }
        }
        // Haste and mining fatigue, as for players.
        if (MobEffectUtil.hasDigSpeed(mob)) {
            // Haste amplifier 0 gives ×1.2 and amplifier 1 gives ×1.4.
            speed *= 1.0F + (MobEffectUtil.getDigSpeedAmplification(mob) + 1) * 0.2F;
        }
        MobEffectInstance fatigue = mob.getEffect(MobEffects.DIG_SLOWDOWN);
        if (fatigue != null) {
            speed *= switch (fatigue.getAmplifier()) {
                case 0 -> 0.3F;
                case 1 -> 0.09F;
                case 2 -> 0.0027F;
                default -> 0.00081F;
            };
        }
        // Underwater and airborne penalties.
        if (mob.isEyeInFluid(FluidTags.WATER)) {
            speed /= 5.0F;
        }
        if (!mob.onGround()) {
            speed /= 5.0F;
        }
        // Survival-style progress per tick: a correct tool divides by 30, otherwise by 100.
        // Example: speed 6, hardness 1.5, harvestable gives 6 / 1.5 / 30 = 0.133 per tick, so
        // ceil(7.5) = 8 ticks.
        float perTick = speed / hardness / (canHarvest(tool, state) ? 30.0F : 100.0F);
        // Zero speed would mean dividing by zero below; returning Integer.MAX_VALUE makes resolve
        // treat the cell as blocking, since it exceeds MAX_DIG_TICKS.
        if (perTick <= 0.0F) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.ceil(1.0F / perTick);
    }

    private static boolean canHarvest(ItemStack tool, BlockState state) {
        return !state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state);
    }

    private static BlockState currentState(ServerLevel level, DigCell cell) {
        if (cell.onCarriage()) {
            return CarriageDeck.blockInPlot(cell.subLevel.getPlot(), cell.plotPos);
        }
        return level.getBlockState(cell.worldPos);
    }

    private List<ManagedShip> shipsNear(ServerLevel level) {
        List<ManagedShip> out = new ArrayList<>();
        double x = mob.getX();
        double y = mob.getY();
        double z = mob.getZ();
        for (Trains.Carriage c : Trains.allCarriages(level)) {
            if (!(c.ship() instanceof SableManagedShip sable) || sable.subLevel() == null) {
                continue;
            }
            AABBdc bb = c.ship().worldAABB();
            // The AABB is padded by CARRIAGE_PAD, so a mob standing just beside a carriage still
            // sees its blocks.
            if (x < bb.minX() - CARRIAGE_PAD || x > bb.maxX() + CARRIAGE_PAD
                    || y < bb.minY() - CARRIAGE_PAD || y > bb.maxY() + CARRIAGE_PAD
                    || z < bb.minZ() - CARRIAGE_PAD || z > bb.maxZ() + CARRIAGE_PAD) {
                continue;
            }
            out.add(c.ship());
        }
        return out;
    }

    /** Crack overlay to nearby players; stage -1 clears it. */
    private void sendCrack(ServerLevel level, DigCell cell, int stage) {
        Vec3 centre = cell.worldCentre();
        ClientboundBlockDestructionPacket packet = new ClientboundBlockDestructionPacket(
                mob.getId(), cell.levelPos(), stage);
        for (ServerPlayer player : level.players()) {
            // The range is squared, which avoids a square root per player.
            if (player.distanceToSqr(centre) < CRACK_RANGE_SQR) {
                player.connection.send(packet);
            }
        }
    }
}
