package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.net.relay.LiveFeedClient;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.Nullable;

/** Polls the relay's live status while in a world, so the HUD can name who is on air without a call per frame. */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class LiveStatusPoller {

    /** Ten seconds at twenty ticks a second: names change rarely, and the relay serves every client. */
    static final int POLL_TICKS = 200;

    @Nullable
    private static volatile LiveFeedClient.Status current;

    /** Only one question is out at a time, so a slow relay is not asked again before it answers. */
    private static final AtomicBoolean ASKING = new AtomicBoolean();

    /**
     * Counts only ticks spent in a world, so the first tick after joining polls at once.
     */
    private static int ticks;

    private LiveStatusPoller() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Outside a world no head viewer is shown, so nothing needs the status.
        if (Minecraft.getInstance().player == null) return;
        // Polls on ticks 0, 200, 400 and so on.
        if (ticks++ % POLL_TICKS == 0) poll();
    }

    static void poll() {
        // While a question is out, this mark is skipped and the next chance is 200 ticks later.
        if (!ASKING.compareAndSet(false, true)) return;
        // Each callback must clear ASKING, or polling stops for good. The volatile and atomic
        // fields let the callbacks run on any thread.
        LiveFeedClient.fetchStatus(s -> {
            current = s;
            // Cleared only after storing, so a new poll never starts before the answer is in
            // place.
            ASKING.set(false);
        }, () -> {
            // An unreachable relay clears the status rather than keep naming someone who may be gone.
            current = null;
            ASKING.set(false);
        });
    }

    /** Null before the first answer or after a failed poll. */
    @Nullable
    public static LiveFeedClient.Status current() {
        return current;
    }
}
