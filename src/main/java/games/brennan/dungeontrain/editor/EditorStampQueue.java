package games.brennan.dungeontrain.editor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.annotation.Nullable;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Deferred plot stamps, run a few per server level tick. A newer job for a plot box replaces a
 * pending one for the same box; {@link #flush} runs every pending job at once.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class EditorStampQueue {

    /** One deferred stamp, with the plot box it touches ({@code null} when the model has no plot). */
    public record Job(String label, Runnable action, @Nullable EditorPlotBox.Box plotBox) {}

    /** Jobs run per server level tick, so a large submit is spread over ticks rather than stalling one. */
    static final int JOBS_PER_TICK = 2;

    private static final Deque<Job> PENDING = new ArrayDeque<>();

    private EditorStampQueue() {}

    /** Queues {@code jobs} in order, dropping any pending job for the same plot box. */
    public static synchronized void submit(List<Job> jobs) {
        for (Job job : jobs) {
            // Boxes compare by level, origin and size, so only a job on exactly the same box is
            // dropped. Jobs without a box are never dropped.
            if (job.plotBox() != null) PENDING.removeIf(p -> job.plotBox().equals(p.plotBox()));
            PENDING.add(job);
        }
    }

    public static void flush() {
        // Runs on the caller's thread until the queue is empty, including jobs submitted while it
        // runs.
        for (Job job = next(); job != null; job = next()) job.action().run();
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Stamps write server levels, so only the server's ticks run them.
        if (event.getLevel().isClientSide()) return;
        // Fires for each server level, so each level's tick runs up to JOBS_PER_TICK jobs.
        for (int i = 0; i < JOBS_PER_TICK; i++) {
            Job job = next();
            if (job == null) return;
            job.action().run();
        }
    }

    /**
     * submit and this poll share the class lock. Jobs run outside it, so a job may submit more
     * jobs.
     */
    private static synchronized Job next() {
        return PENDING.poll();
    }
}
