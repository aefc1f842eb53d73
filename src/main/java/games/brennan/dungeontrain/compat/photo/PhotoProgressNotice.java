package games.brennan.dungeontrain.compat.photo;

import games.brennan.dungeontrain.advancement.EnchiridionAdvancements;
import games.brennan.dungeontrain.mixin.PlayerAdvancementsVisibleAccessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Shows the player their progress toward photo advancements that are not yet
 * done.
 *
 * <p>{@link #during} runs a batch of trigger calls inside a capture scope; every
 * {@code note*} call made inside it records one progress fact per advancement,
 * and the facts are sent to the player once the batch has finished. Notes made
 * outside a scope are dropped.
 */
final class PhotoProgressNotice {

    static final String KEY_NAMED = "chat.dungeontrain.photo_progress.named";
    static final String KEY_NAMED_COUNT = "chat.dungeontrain.photo_progress.named_count";

    /** A count and the maximum it counts toward. */
    record Progress(int count, int max) {}

    /** The facts gathered in the current scope; {@code null} outside one. */
    private static final ThreadLocal<Map<ResourceLocation, Progress>> OPEN = new ThreadLocal<>();

    private PhotoProgressNotice() {}

    /**
     * Run {@code triggers} as one scope, then send the facts it gathered.
     * Scopes nest: an inner scope sends its own facts and then restores the
     * enclosing one.
     */
    static void during(ServerPlayer player, Runnable triggers) {
        // Saved so that nesting works: an inner scope collects into its own map and hands control
        // back to this one afterwards.
        Map<ResourceLocation, Progress> previous = OPEN.get();
        Map<ResourceLocation, Progress> gathered = new LinkedHashMap<>();
        OPEN.set(gathered);
        try {
            triggers.run();
        } finally {
            if (previous == null) {
                OPEN.remove();
            } else {
                OPEN.set(previous);
            }
        }
        // Sending happens after the enclosing scope is restored, so any note made while a send
        // runs goes to the outer scope or is dropped, never into the map being iterated. Facts go
        // out in the order they were first noted, because the map is linked.
        gathered.forEach((tab, progress) -> send(player, tab, progress));
    }

    /** Whether a scope is currently gathering progress facts. */
    static boolean isOpen() {
        return OPEN.get() != null;
    }

    /** Records a fact in the open scope, replacing any earlier one for the same advancement. */
    static void note(ResourceLocation tab, Progress progress) {
        Map<ResourceLocation, Progress> gathered = OPEN.get();
        // Null tabs or progress are ignored rather than stored. A later note for the same tab
        // wins, so only the last value in a batch is sent.
        if (gathered != null && tab != null && progress != null) {
            gathered.put(tab, progress);
        }
    }

    /**
     * Notes how many criteria of a multi-criteria camera advancement the player
     * has completed, out of its total criteria.
     */
    static void noteCollection(ServerPlayer player, AdvancementHolder holder) {
        // Single-criterion advancements are skipped, because a count such as 0 of 1 adds nothing
        // to the done or not-done state.
        if (!isOpen() || !isCamera(holder.id()) || holder.value().criteria().size() <= 1) {
            return;
        }
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(holder);
        int earned = 0;
        // Counts by iterating, so earned is simply the number of completed criteria. With 3 of 5
        // done, the player is shown 3 of 5.
        for (String criterion : progress.getCompletedCriteria()) {
            earned++;
        }
        note(holder.id(), new Progress(earned, holder.value().criteria().size()));
    }

    /**
     * Notes the progress of the first tier in {@code ladder} the player has not
     * earned yet, if its target is positive.
     */
    static void noteNextTier(ServerPlayer player, List<String> ladder,
            ToIntFunction<String> countOf, ToIntFunction<String> targetOf) {
        if (!isOpen()) {
            return;
        }
        // Ladder order sets the tier shown: for tiers a, b, c with a earned, only b's progress is
        // noted, even when c is also unearned.
        String next = nextTier(ladder, tab -> SelfieChallengeHints.isEarned(player, id(tab)));
        if (next == null) {
            return;
        }
        int target = targetOf.applyAsInt(next);
        // A target of zero or less gives no fact, so a ratio such as 2 of 0 is never noted.
        if (target > 0) {
            note(id(next), new Progress(countOf.applyAsInt(next), target));
        }
    }

    /** The first ladder tier not yet earned, or {@code null}. */
    static String nextTier(List<String> ladder, Predicate<String> earned) {
        for (String path : ladder) {
            if (!earned.test(path)) {
                return path;
            }
        }
        return null;
    }

    /** The progress line for {@code objective}, with or without the maximum. */
    static Component line(Component objective, Progress progress, boolean showMax) {
        return showMax
                ? Component.translatable(KEY_NAMED, objective, progress.count(), progress.max())
                : Component.translatable(KEY_NAMED_COUNT, objective, progress.count());
    }

    /** Whether {@link #line} should show the maximum; false for count albums. */
    static boolean showsMax(String path) {
        return !EnchiridionAdvancements.isCountAlbum(EnchiridionAdvancements.albumOf(path));
    }

    private static void send(ServerPlayer player, ResourceLocation tab, Progress progress) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        AdvancementHolder holder = server.getAdvancements().get(tab);
        if (holder == null || holder.value().display().isEmpty()) {
            return;
        }
        // Facts are only kept for advancements that are still open, and they are checked again at
        // send time. A trigger in the same batch may have just completed the advancement, and then
        // no progress line is shown.
        if (player.getAdvancements().getOrStartProgress(holder).isDone()) {
            return;
        }
        // Hidden advancements get no line, so the player is not told about an advancement the
        // advancement screen does not show yet.
        if (!isVisible(player, holder)) {
            return;
        }
        holder.value().name().ifPresent(name ->
            SelfieChallengeHints.tell(player, line(name, progress, showsMax(tab.getPath()))));
    }

    private static boolean isVisible(ServerPlayer player, AdvancementHolder holder) {
        return ((PlayerAdvancementsVisibleAccessor) player.getAdvancements())
                .dungeontrain$getVisible().contains(holder);
    }

    private static boolean isCamera(ResourceLocation id) {
        return "dungeontrain".equals(id.getNamespace()) && id.getPath().startsWith("enchiridion/");
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("dungeontrain", path);
    }
}
