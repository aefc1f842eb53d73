// Stand-in for Discord Presence's SurveySubmitClientHook: that mod's in-game survey hands each submitted
// answer to the listeners other mods register.
package games.brennan.discordpresence.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners for submitted survey answers. */
public final class SurveySubmitClientHook {
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private SurveySubmitClientHook() {}

    /** A survey question: its id and the bounds of its answer scale. */
    public record Entry(String id, int scaleMin, int scaleMax) {}

    /** Gets each submitted answer. */
    @FunctionalInterface
    public interface Listener {
        void onSubmit(Entry entry, int score);
    }

    public static void register(Listener listener) { LISTENERS.add(listener); }

    /** The survey submitting {@code score} for {@code entry}: every listener gets it. */
    public static void submit(Entry entry, int score) {
        LISTENERS.forEach(l -> l.onSubmit(entry, score));
    }
}
