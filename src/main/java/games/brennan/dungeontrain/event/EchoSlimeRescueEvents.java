package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.advancement.ModAdvancementTriggers;
import games.brennan.dungeontrain.compat.EchoIdentity;
import games.brennan.dungeontrain.portal.PortalTwinSpace;
import games.brennan.dungeontrain.ship.CarriageDeck;
import games.brennan.dungeontrain.train.Trains;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.joml.primitives.AABBdc;

/**
 * Achievement for knocking the player's own Echo slime back onto the train from over the void.
 *
 * <p>A hit qualifies when the slime is the player's own Echo, is not in the portal
 * {@linkplain PortalTwinSpace twin space}, is not on a carriage deck, is beside the train and is
 * over the void. A qualifying hit is remembered in {@link #PENDING}, and the slime is checked on
 * every level tick:
 * <ul>
 *   <li><b>Credit</b> — it lands on a carriage deck.</li>
 *   <li><b>Drop</b> — it lands anywhere else, is gone or dead, or is in the twin space.</li>
 *   <li><b>Keep tracking</b> — it is still airborne.</li>
 * </ul>
 * Memories are also cleared when the server stops.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class EchoSlimeRescueEvents {

    /** Gameplay action id passed to the advancement trigger. */
    public static final String RESCUE_ADVANCEMENT_ACTION = "knockback_slime_echo_rescue";

    /** Slimes with a qualifying hit, keyed by slime UUID. */
    private static final Map<UUID, RescueHit> PENDING = new HashMap<>();

    private EchoSlimeRescueEvents() {}

    /** Who earned the credit, and which dimension the slime was hit in. */
    record RescueHit(UUID playerUuid, ResourceKey<Level> dimension) {}

    /** What one tick's look at a remembered slime settles. */
    enum RescueDecision {
        /** Landed on a carriage deck — credit and forget. */
        CREDIT,
        /** Still airborne — keep watching. */
        KEEP,
        /** Landed off the deck, or the slime is gone or in the twin space — forget. */
        DROP
    }

    /** Records a hit on a slime if it qualifies as the start of a rescue. */
    public static void recordSlimeHit(ServerPlayer player, LivingEntity target) {
        if (!(target.level() instanceof ServerLevel level)) {
            return;
        }
        // Only the attacker's own Echo.
        if (!EchoIdentity.isOwnEcho(target, player.getUUID())) {
            return;
        }
        // A slime already in the twin space never starts a rescue; the tick check drops it the
        // same way.
        if (PortalTwinSpace.isInside(level, Mth.floor(target.getX()), target.getY())) {
            return;
        }

        List<Trains.Carriage> carriages = Trains.allCarriages(level);
        // With no carriages there is no deck to land on, so nothing is recorded.
        if (carriages.isEmpty()) {
            return;
        }
        if (CarriageDeck.isOnCarriageDeck(carriages, target)) {
            return;
        }
        if (!isBesideTrain(carriages, target)) {
            return;
        }
        if (!isOverVoid(level, target)) {
            return;
        }

        // A fresh hit replaces any earlier one for the same slime, so the latest attacker and
        // dimension win.
        PENDING.put(target.getUUID(), new RescueHit(player.getUUID(), level.dimension()));
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Cheap early exit; this runs for every level on every tick.
        if (PENDING.isEmpty()) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        List<Trains.Carriage> carriages = Trains.allCarriages(level);
        // Iterates a copy because entries are removed inside the loop.
        for (Map.Entry<UUID, RescueHit> entry : new ArrayList<>(PENDING.entrySet())) {
            // A hit is only settled by the level of the dimension it was recorded in.
            if (entry.getValue().dimension() != level.dimension()) {
                continue;
            }

            Entity echo = level.getEntity(entry.getKey());
            boolean alive = echo != null && echo.isAlive();
            // Null encodes "missing or dead", which step() reads as DROP before looking at
            // anything else.
            Boolean onDeck = alive ? CarriageDeck.isOnCarriageDeck(carriages, echo) : null;
            boolean inTwinSpace = alive && PortalTwinSpace.isInside(level, Mth.floor(echo.getX()), echo.getY());
            boolean onGround = alive && echo.onGround();

            switch (step(onDeck, onGround, inTwinSpace)) {
                case CREDIT -> {
                    credit(level, entry.getValue().playerUuid());
                    PENDING.remove(entry.getKey());
                }
                case DROP -> PENDING.remove(entry.getKey());
                case KEEP -> {} // still airborne: keep watching
            }
        }
    }

    /**
     * What one tick's look at a remembered slime settles. {@code onDeck} is {@code null} when the
     * slime is missing or dead.
     */
    static RescueDecision step(Boolean onDeck, boolean onGround, boolean inTwinSpace) {
        // Twin space wins over landing: a slime on a deck inside the twin space is still dropped.
        if (onDeck == null || inTwinSpace) {
            return RescueDecision.DROP;
        }
        // Any airborne tick keeps the entry, with no time limit, until the slime lands, dies or
        // leaves the level.
        if (!onGround) {
            return RescueDecision.KEEP;
        }
        return onDeck
            ? RescueDecision.CREDIT
            : RescueDecision.DROP; // landed off the train
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Pending hits hold UUIDs from the stopped server and must not carry over into the next
        // one.
        PENDING.clear();
    }

    private static void credit(ServerLevel level, UUID playerUuid) {
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerUuid);
        // An offline player earns nothing, and the entry is still removed by the caller.
        if (player == null) {
            return;
        }
        ModAdvancementTriggers.GAMEPLAY_ACTION.get().trigger(player, RESCUE_ADVANCEMENT_ACTION);
    }

    /** True when the entity's X/Z lies outside every carriage's world bounds. */
    private static boolean isBesideTrain(List<Trains.Carriage> carriages, Entity target) {
        double x = target.getX();
        double z = target.getZ();
        for (Trains.Carriage carriage : carriages) {
            AABBdc bounds = carriage.ship().worldAABB();
            // Bounds are inclusive, so a slime exactly on a carriage edge counts as over the
            // train.
            if (x >= bounds.minX() && x <= bounds.maxX() && z >= bounds.minZ() && z <= bounds.maxZ()) {
                return false;
            }
        }
        return true;
    }

    /**
     * No non-air block anywhere below the entity's feet, down to the bottom of the build height.
     * The scan starts no higher than the world-surface heightmap.
     */
    private static boolean isOverVoid(ServerLevel level, Entity target) {
        int x = Mth.floor(target.getX());
        int z = Mth.floor(target.getZ());
        int min = level.getMinBuildHeight();
        // One below the surface heightmap is the highest non-air block in the column, so scanning
        // from there skips empty air above it.
        int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
        // A slime below the surface top starts from its own feet, so blocks above it do not count.
        int from = Math.min(Mth.floor(target.getY()), top);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = from; y >= min; y--) {
            if (!level.getBlockState(pos.set(x, y, z)).isAir()) {
                return false;
            }
        }
        return true;
    }
}
