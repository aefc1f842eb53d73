// Stand-in for Discord Presence's SurveySubmitClientHook: its survey hands each answer to registered listeners.
package games.brennan.discordpresence.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners for submitted survey answers. */
public final class SurveySubmitClientHook {
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private SurveySubmitClientHook() {}

    /** A survey question: its id and the bounds of its answer scale. */
    public record Entry(String id, int scaleMin, int scaleMax) {}

    @FunctionalInterface
    public interface Listener {
        void onSubmit(Entry entry, int score);
    }

    public static void register(Listener listener) { LISTENERS.add(listener); }

    public static void submit(Entry entry, int score) {
        LISTENERS.forEach(l -> l.onSubmit(entry, score));
    }
}
