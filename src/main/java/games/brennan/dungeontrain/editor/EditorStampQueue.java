package games.brennan.dungeontrain.editor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.annotation.Nullable;

/** Deferred plot stamps. A newer job for a plot box replaces a pending one for the same box. */
public final class EditorStampQueue {

    /** One deferred stamp, with the plot box it touches ({@code null} when the model has no plot). */
    public record Job(String label, Runnable action, @Nullable EditorPlotBox.Box plotBox) {}

    private static final Deque<Job> PENDING = new ArrayDeque<>();

    private EditorStampQueue() {}

    /** Queues {@code jobs} in order, dropping any pending job for the same plot box. */
    public static synchronized void submit(List<Job> jobs) {
        for (Job job : jobs) {
            if (job.plotBox() != null) PENDING.removeIf(p -> job.plotBox().equals(p.plotBox()));
            PENDING.add(job);
        }
    }

    public static void flush() {
        for (Job job = next(); job != null; job = next()) job.action().run();
    }

    private static synchronized Job next() {
        return PENDING.poll();
    }
}
