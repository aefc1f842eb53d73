package games.brennan.dungeontrain.combat;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import games.brennan.dungeontrain.TestWorld;
import games.brennan.dungeontrain.ship.sable.SableManagedShip;
import games.brennan.dungeontrain.train.PlayerPlacedTrainBlocks;
import games.brennan.dungeontrain.train.SharedCarriageRegistry;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Mobs that joined a level through the start dig toward a target they stopped closing in on. */
class MobDigGoalTest {
    private static final ServerLevel LEVEL = TestWorld.level();

    /** A mob, its target, and the wall cells between them. */
    private record Run(Mob mob, ServerPlayer target, BlockPos upper, BlockPos lower) {
        /**
         * Returns the 1-based tick on which done first holds, or -1 if it never holds within
         * limit.
         */
        int tickUntil(BooleanSupplier done, int limit) {
            for (int t = 1; t <= limit; t++) {
                TestWorld.server().tickServer();
                if (done.getAsBoolean()) {
                    return t;
                }
            }
            return -1;
        }

        List<Integer> cracks() {
            // The cast assumes the target receives only block-destruction packets in these runs.
            return target.connection.sent().stream().map(p -> ((ClientboundBlockDestructionPacket) p).progress()).toList();
        }

        void end() {
            mob.discard();
            target.discard();
            // discard does not remove the player from the server's list, so it is removed here.
            TestWorld.server().getPlayerList().getPlayers().remove(target);
        }
    }

    private static ItemStack pickaxe() {
        return new ItemStack(new DiggerItem("pickaxe", 2, 6.0F, new Item.Properties().durability(250)));
    }

    /** A mob at (x, 64, z) with a tool, chasing a target five blocks east. */
    private static Run chase(int x, int z, int tier, ItemStack tool, Consumer<Mob> setup) {
        Mob mob = new Mob(LEVEL) {};
        mob.setPos(x + 0.5, 64, z + 0.5);
        mob.setOnGround(true);
        mob.setItemInHand(InteractionHand.MAIN_HAND, tool);
        // The dig tier is read from this tag; tiers 3 and 4 dig world stone, while tier 1 digs
        // only player-placed blocks.
        mob.getPersistentData().putInt("dungeontrain_dig_tier", tier);
        setup.accept(mob);
        // The tool, the tier and any setup are applied before the mob joins the level, since
        // joining is what attaches the goal.
        LEVEL.addFreshEntity(mob);
        ServerPlayer target = TestWorld.player("target", x + 5.5, 64, z + 0.5);
        mob.setTarget(target);
        // The wall cells are the head and foot cells one block east of the mob.
        return new Run(mob, target, new BlockPos(x + 1, 65, z), new BlockPos(x + 1, 64, z));
    }

    /** As {@link #chase}, on a stone floor; after one tick in sight a wall rises between them. */
    private static Run run(int x, int z, int tier, ItemStack tool, Block upper, Block lower, Consumer<Mob> setup) {
        for (int dx = 0; dx <= 6; dx++) {
            LEVEL.setBlock(new BlockPos(x + dx, 63, z), Blocks.STONE.defaultBlockState(), 3);
        }
        Run run = chase(x, z, tier, tool, setup);
        // One tick in open sight starts the chase; the wall then stops the mob closing in, and
        // that is what makes it dig.
        TestWorld.server().tickServer();
        LEVEL.setBlock(run.upper, upper.defaultBlockState(), 3);
        LEVEL.setBlock(run.lower, lower.defaultBlockState(), 3);
        return run;
    }

    @Test
    void stuckMobDigsThroughTheWallWearingItsToolThenWalksIn() {
        Run run = run(1000, 1000, 3, pickaxe(), Blocks.STONE, Blocks.STONE, m -> {});
        assertTrue(run.tickUntil(() -> LEVEL.getBlockState(run.lower()).isAir(), 120) > 0);
        // Upper cell first; 8 ticks for an iron pickaxe on stone, stages 0-9 then cleared.
        assertEquals(List.of(1, 2, 3, 5, 6, 7, 8, 9, -1), run.cracks().subList(0, 9));
        assertTrue(LEVEL.getBlockState(run.upper()).isAir());
        // Each broken block costs the tool 1 durability: 2 after two blocks.
        assertEquals(2, run.mob().getItemInHand(InteractionHand.MAIN_HAND).getDamageValue());
        // Both blocks drop where they stood: the pickaxe is the right tool.
        assertEquals(2, LEVEL.getEntities().stream().filter(e -> e instanceof ItemEntity
                && (e.blockPosition().equals(run.lower()) || e.blockPosition().equals(run.upper()))).count());
        run.tickUntil(() -> run.mob().getX() > 1002.0, 40);
        assertTrue(run.mob().getX() > 1002.0, "walked in through the opening");
        // Joining again adds no second goal.
        MobDigGoal.attach(run.mob());
        // attach is idempotent: the mob keeps a single goal.
        assertEquals(1, run.mob().goalSelector.getAvailableGoals().size());
        run.end();
    }

    /** On a carriage. */
    @Test
    void onACarriageTheBreakGoesOffThePlotAndIsHeldForTheSharedCarriage() {
        SableManagedShip ship = TestWorld.carriage(2000, 63, 2000, 6, 1);
        ServerSubLevel sub = ship.subLevel();
        BlockPos origin = sub.getPlot().getOrigin();
        for (int y = 1; y <= 2; y++) {
            LEVEL.setBlock(origin.offset(1, y, 0), Blocks.STONE.defaultBlockState(), 3);
            // Marked as player-placed, so the tier 1 mob below may dig them.
            PlayerPlacedTrainBlocks.mark(sub, origin.offset(1, y, 0));
        }
        // The shared carriage spans the plot from its origin to offset (5, 3, 0), which covers
        // both marked cells.
        SharedCarriageRegistry.Instance shared = SharedCarriageRegistry.register(sub.getUniqueId(), origin, origin.offset(5, 3, 0), false);
        Run run = chase(2000, 2000, 1, pickaxe(), m -> {});
        assertTrue(run.tickUntil(() -> LEVEL.getBlockState(origin.offset(1, 1, 0)).isAir(), 120) > 0);
        assertTrue(LEVEL.getBlockState(origin.offset(1, 2, 0)).isAir());
        // Drops land at the blocks' world cells; the shared carriage holds the mob breaks back.
        assertTrue(LEVEL.getEntities().stream().anyMatch(e -> e instanceof ItemEntity && e.blockPosition().equals(new BlockPos(2001, 64, 2000))));
        // Breaks are held in the order they happened, upper cell first, and nothing is queued.
        assertEquals(List.of(origin.offset(1, 2, 0), origin.offset(1, 1, 0)), shared.heldMobBreaks());
        assertTrue(shared.queued().isEmpty());
        run.end();
    }

    /** Ticks from the first crack stage to the break of the upper cell. */
    private static int digTicks(int x, int tier, ItemStack tool, Block block, Consumer<Mob> setup) {
        Run run = run(x, 1100, tier, tool, block, Blocks.AIR, setup);
        // The first crack packet marks the start, and the break is counted from the tick after it.
        int first = run.tickUntil(() -> !run.target().connection.sent().isEmpty(), 60);
        int broke = run.tickUntil(() -> LEVEL.getBlockState(run.upper()).isAir(), 200);
        run.end();
        // The +1 counts the first crack's tick; -1 means one of the two waits timed out.
        return first < 0 || broke < 0 ? -1 : broke + 1;
    }

    /** The tick estimate (8 for this pickaxe on stone, as above). */
    @Test
    void tickEstimateFollowsToolEnchantmentAndFooting() {
        ItemStack efficient = pickaxe();
        efficient.enchant(new Holder.Reference<>(Enchantments.EFFICIENCY), 2);
        // 6 + 2 * 2 + 1 = 11 speed: 1.5 / 11 * 30 = 4.1, so 5 ticks.
        assertEquals(5, digTicks(1110, 3, efficient, Blocks.STONE, m -> {}));
        // Airborne: a fifth of the speed, 38 ticks.
        assertEquals(38, digTicks(1120, 3, pickaxe(), Blocks.STONE, m -> m.setOnGround(false)));
        // At tier 4 a pickaxe on planks: no faster than a hand, but planks drop anyway: 2 / 1 * 30 = 60.
        assertEquals(60, digTicks(1130, 4, pickaxe(), Blocks.OAK_PLANKS, m -> {}));
    }

    /** Dig planning. */
    @Test
    void planHoldsBeforeAWallItMayNotDig() {
        // Bedrock at head height: the diggable stone below does not make it tunnel.
        Run bedrock = run(1200, 1200, 3, pickaxe(), Blocks.BEDROCK, Blocks.STONE, m -> {});
        bedrock.tickUntil(() -> false, 60);
        assertFalse(LEVEL.getBlockState(bedrock.lower()).isAir());
        assertTrue(bedrock.cracks().isEmpty());
        bedrock.end();
        // Tier 1 digs only what players placed; the world's stone stands.
        Run tierOne = run(1210, 1200, 1, pickaxe(), Blocks.STONE, Blocks.STONE, m -> {});
        tierOne.tickUntil(() -> false, 60);
        assertFalse(LEVEL.getBlockState(tierOne.upper()).isAir());
        tierOne.end();
        // A step the mob can walk onto is floor, not a wall.
        assertTrue(MobDigGoal.isFloor(64.5, 64.0, 0.6));
        assertFalse(MobDigGoal.isFloor(65.0, 64.0, 0.6));
    }
}
