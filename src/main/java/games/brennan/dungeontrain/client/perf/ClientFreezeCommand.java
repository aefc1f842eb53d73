/*
 * Freezes the client render thread on purpose in dev builds, either through a client command or
 * once automatically after a delay when a system property gives the length. Both paths end in
 * queueFreeze, which posts a sleep through Minecraft.tell, so the stall happens on the client's
 * main thread and not on the caller's. The tick handler keeps two static fields: an in-world tick
 * counter and a flag that stops all further checks once the freeze has fired or the property was
 * found absent.
 */
package games.brennan.dungeontrain.client.perf;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

import org.slf4j.Logger;

/** Dev-only client freeze seam: a command and a one-shot automatic freeze of the render thread. */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class ClientFreezeCommand {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Upper bound in ms, shared by the command's argument range and the clamp on the property
     * value.
     */
    private static final int MAX_FREEZE_MS = 60_000;

    /**
     * Read with Integer.getInteger, which yields null when the property is unset or not a parsable
     * integer.
     */
    private static final String SEAM_PROPERTY = "dungeontrain.clientFreezeMs";
    /** Ticks in-world before the auto-seam fires (~10 min). */
    private static final int SEAM_DELAY_TICKS = 12_200;
    /**
     * Counts only ticks with a level loaded and is never reset, so time spent in several worlds
     * adds up.
     */
    private static int seamTicksInWorld;
    private static boolean seamFired;

    private ClientFreezeCommand() {}

    /** Auto-seam trigger: one freeze after SEAM_DELAY_TICKS in dev builds with the property set. */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (seamFired || !DungeonTrain.isDevBuild()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        Integer ms = Integer.getInteger(SEAM_PROPERTY);
        if (ms == null) {
            seamFired = true; // property absent — stop polling once we know it never will be
            return;
        }
        // Pre-increment, so the freeze fires on the tick where the count reaches 12,200.
        if (++seamTicksInWorld < SEAM_DELAY_TICKS) return;
        seamFired = true;
        LOGGER.info("[DungeonTrain] -PclientFreeze seam: freezing the render thread for {} ms", ms);
        // Clamps the property into 1..60,000: for example 0 becomes 1 and 90,000 becomes 60,000.
        queueFreeze(Math.min(Math.max(ms, 1), MAX_FREEZE_MS));
    }

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        if (!DungeonTrain.isDevBuild()) return;
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Brigadier rejects values outside 1..MAX_FREEZE_MS before freeze runs, so no clamp is
        // needed on this path.
        dispatcher.register(Commands.literal("dt-client-freeze")
                .then(Commands.argument("ms", IntegerArgumentType.integer(1, MAX_FREEZE_MS))
                        .executes(ctx -> freeze(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "ms")))));
    }

    private static int freeze(CommandSourceStack source, int ms) {
        source.sendSystemMessage(Component.literal("Freezing the render thread for " + ms + " ms"));
        queueFreeze(ms);
        return 1;
    }

    private static void queueFreeze(int ms) {
        // tell queues the task for the client thread, and Thread.sleep then blocks that thread for
        // the full length.
        Minecraft.getInstance().tell(() -> {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that Thread.sleep cleared, so the client thread
                // still sees the interrupt.
                Thread.currentThread().interrupt();
            }
        });
    }
}
