package games.brennan.dungeontrain.client.support;

import games.brennan.dungeontrain.client.links.OfficialLinks;
import games.brennan.dungeontrain.client.live.life.LiveRewards;
import games.brennan.dungeontrain.client.support.currency.CurrencyFormat;
import games.brennan.dungeontrain.client.support.currency.DisplayCurrency;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.OptionalInt;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The catalogue of <em>community rewards</em> a supporter can buy for the
 * channel (stream quality, voice control, translation). Live state (who holds a reward, the queue,
 * raised totals, whether giving is open) comes from {@link LiveRewards}; a reward whose giving path
 * is not open has no give URL — see {@link #givingOpen}.
 */
public final class CommunityRewards {

    // ─── Tunables ────────────────────────────────────────────────────────────

    /** Translation key prefix for every reward's copy: {@code .name}, {@code .line}, {@code .amount}
     *  and {@code .amount_short}. */
    private static final String KEY = "gui.dungeontrain.rewards.";

    private CommunityRewards() {}

    // ─── Reward model ────────────────────────────────────────────────────────

    /**
     * The six community rewards. Each reward's name, price and description are translation keys
     * ({@code .name}, {@code .amount}, {@code .line}); {@link #costAud} is the fallback price shown
     * when no raised total is available.
     */
    public enum Reward {
        QUICKER_STREAMS("quicker_streams", Group.STREAMS, 94),
        TWO_STREAMS("two_streams",         Group.STREAMS, 100),
        VOICE_ON_STREAM("voice_on_stream", Group.STREAMS, 160),
        HD_STREAMS("hd_streams",           Group.EXTRA,   90),
        REPLAYS_KEPT("replays_kept",       Group.EXTRA,   80),
        LIVE_TRANSLATION("live_translation", Group.EXTRA, 90);

        private final String id;
        private final Group group;
        /** Fallback price in AUD, used when no raised total is available. */
        private final int costAud;
        /** Months a single purchase activates for (one month for every reward here). */
        private final int months;

        Reward(String id, Group group, int costAud) {
            // Every reward declared here uses this constructor, so each lasts one month.
            this(id, group, costAud, 1);
        }

        Reward(String id, Group group, int costAud, int months) {
            this.id = id;
            this.group = group;
            this.costAud = costAud;
            this.months = months;
        }

        /** Stable reward id — the catalogue key and the {@link #analyticsTarget} suffix. */
        public String id() { return id; }

        public Group group() { return group; }

        /** The fallback price in AUD, used when no raised total is available. */
        public int costAud() { return costAud; }

        /** How many months one purchase lasts; used to space out queued purchases. */
        public int months() { return months; }

        /** Translation key for the reward's headline name. */
        public String nameKey() { return KEY + id + ".name"; }

        /** Translation key for the reward's full description line. */
        public String lineKey() { return KEY + id + ".line"; }

        /** Translation key for the full price line, used when no raised total is shown. */
        public String amountKey() { return KEY + id + ".amount"; }

        /** Translation key for the short price, used when no raised total is shown. */
        public String amountShortKey() { return KEY + id + ".amount_short"; }

        /** The stable analytics {@code target} for this reward. */
        public String analyticsTarget() { return "reward_" + id; }

        /** Resolves an analytics {@code target} back to its reward, or {@code null} if unknown —
         *  the inverse of {@link #analyticsTarget}. */
        @Nullable
        public static Reward byTarget(@Nullable String target) {
            // Null and unknown targets both give null, so callers need one check.
            if (target == null) return null;
            for (Reward r : values()) {
                if (r.analyticsTarget().equals(target)) return r;
            }
            return null;
        }
    }

    /** Display grouping for the rewards grid. */
    public enum Group {
        STREAMS,
        EXTRA;

        /** Translation key for the group's section label. */
        public String labelKey() {
            // Locale.ROOT keeps the lowercased key stable under locales with special casing rules.
            return KEY + "group." + name().toLowerCase(Locale.ROOT);
        }
    }

    // ─── Queue (pure, live-state) ─────────────────────────────────────────────

    /** 30 days in milliseconds — one reward month. */
    static final long MONTH_MS = 30L * 24L * 3600L * 1000L;

    /** Whether a reward is currently held. */
    static boolean active(LiveRewards state, Reward reward, long now) {
        return state.active(reward.id(), now);
    }

    /**
     * When {@code reward}'s next free month begins, in epoch milliseconds: {@code now} if nobody
     * holds it, else right after the active month <em>and every month already promised</em> — the
     * live queue.
     */
    static long nextFreeMs(LiveRewards state, Reward reward, long now) {
        LiveRewards.Reward live = state.find(reward.id());
        // A holder whose month ended at or before now counts as free, so an expired entry never
        // pushes a buyer back; this matches keptOnBy, which requires activeUntilMs strictly after
        // now.
        if (live == null || live.activeUntilMs() <= now) return now;
        // The new buyer goes after everyone already queued, so the queue size is their index: with
        // two queued and a one-month reward the start is activeUntilMs plus 60 days.
        return queuedStartMs(live.activeUntilMs(), reward, live.queuedBy().size());
    }

    /**
     * Where a purchase at queue position {@code index} starts, in epoch milliseconds: the end of the
     * active period plus {@code index} already-promised purchase lengths.
     */
    static long queuedStartMs(long activeUntilMs, Reward reward, int index) {
        // index 0 starts exactly when the active period ends; each later position adds one
        // purchase length of 30-day months, not calendar months, so dates drift against the
        // calendar.
        return activeUntilMs + MONTH_MS * reward.months() * index;
    }

    // ─── The showcase (pure, deterministic) ───────────────────────────────────

    /** The order the showcase checks the perks in when picking the featured one. */
    static final List<Reward> FEATURE_ORDER = List.of(
            Reward.QUICKER_STREAMS,
            Reward.VOICE_ON_STREAM,
            Reward.TWO_STREAMS,
            Reward.HD_STREAMS,
            Reward.REPLAYS_KEPT,
            Reward.LIVE_TRANSLATION);

    /**
     * The perk to present on the showcase: the first perk off the {@link #FEATURE_ORDER shortlist}
     * that is <em>not</em> already held. When every shortlisted perk is held it falls back to the one
     * that frees up soonest (the shortest queue).
     */
    static Reward featured(LiveRewards state, long now) {
        return featured(state, now, CommunityRewards::givingOpen);
    }

    /**
     * {@link #featured(LiveRewards, long)} with the "open" gate injected: the shortlist is filtered by
     * {@code open}, and the soonest-to-free fallback also searches only those perks. If no perk passes
     * {@code open}, the whole shortlist is used.
     */
    static Reward featured(LiveRewards state, long now, Predicate<Reward> open) {
        List<Reward> order = FEATURE_ORDER.stream().filter(open).toList();
        // If the gate closes every perk, the full shortlist is used rather than returning nothing,
        // so the showcase always has a perk to present.
        if (order.isEmpty()) order = FEATURE_ORDER;
        // First pass: the first free perk wins, so FEATURE_ORDER is the priority order and no
        // queue length is consulted here.
        for (Reward r : order) {
            if (!active(state, r, now)) return r;
        }
        // Second pass is reached only when every perk in order is held; order is never empty, so
        // best is always set before returning.
        Reward best = null;
        long soonest = Long.MAX_VALUE;
        for (Reward r : order) {
            long next = nextFreeMs(state, r, now);
            // Strict less-than keeps the earlier perk in FEATURE_ORDER when two free up at the
            // same moment.
            if (next < soonest) {
                soonest = next;
                best = r;
            }
        }
        return best;
    }

    /** When a fresh buyer of {@code reward} would hold from: {@link #nextFreeMs} rendered in
     *  {@code zone}. */
    static ZonedDateTime nextFreeMonth(LiveRewards state, Reward reward, long now, ZoneId zone) {
        return Instant.ofEpochMilli(nextFreeMs(state, reward, now)).atZone(zone);
    }

    /** The queue for {@code reward} — who's already promised the upcoming months, in order (index 0
     *  first). */
    static List<String> queued(LiveRewards state, Reward reward) {
        LiveRewards.Reward live = state.find(reward.id());
        // An unlisted reward has an empty queue rather than null, so callers can size or iterate
        // it directly.
        return live == null ? List.of() : live.queuedBy();
    }

    /** Who is holding {@code reward} right now, or empty if nobody is. */
    static String keptOnBy(LiveRewards state, Reward reward, long now) {
        LiveRewards.Reward live = state.find(reward.id());
        // Empty string, not null, means nobody holds it; an expired holder is treated the same as
        // none.
        return live != null && live.activeUntilMs() > now ? live.by() : "";
    }

    // ─── Live price & "thank you" roll ────────────────────────────────────────

    /**
     * The combined total raised for {@code reward}, or empty when it has nothing to show — not in the
     * live catalogue, or {@code raised} is off (then the static per-reward {@code .amount} fallback is
     * used instead). Pure, so it's testable in isolation.
     */
    static OptionalInt raisedAud(@Nullable LiveRewards.Quote quote) {
        // A quote with raised off yields empty even when it carries an amount, so callers fall
        // back to the static per-reward price.
        return quote != null && quote.raised() ? OptionalInt.of(quote.aud()) : OptionalInt.empty();
    }

    /**
     * The rewards listed in the quote's {@code raisedBy} set, in {@link Reward} declaration order so
     * the roll is stable, or empty when there's no quote or {@code raised} is off.
     * Pure, so it's testable in isolation.
     */
    static List<Reward> raisedBy(@Nullable LiveRewards.Quote quote) {
        if (quote == null || !quote.raised()) return List.of();
        List<Reward> out = new ArrayList<>();
        // Iterating Reward.values() instead of the raisedBy set fixes the order to declaration
        // order and drops ids that match no known reward.
        for (Reward r : Reward.values()) {
            if (quote.raisedBy().contains(r.id())) out.add(r);
        }
        // The returned list is unmodifiable, like the List.of() returned on the early path.
        return List.copyOf(out);
    }

    /**
     * The reward's short price: the live combined total when one is raised, else the static
     * fallback built from {@link Reward#costAud()}.
     */
    public static Component amountShort(Reward reward) {
        // The live quote is read fresh on each call, so the shown price follows the catalogue
        // without caching.
        OptionalInt raised = raisedAud(LiveRewards.quote(reward.id()));
        return raised.isPresent()
                ? CurrencyFormat.amount(raised.getAsInt())
                : CurrencyFormat.amount(reward.costAud(), reward.amountShortKey());
    }

    /**
     * The reward's full price line: the live combined total in AUD when present, else the
     * translated {@code .amount} fallback.
     */
    public static Component amountFull(Reward reward) {
        OptionalInt raised = raisedAud(LiveRewards.quote(reward.id()));
        return raised.isPresent()
                ? Component.literal(DisplayCurrency.AUD.format(raised.getAsInt()) + " AUD")
                : Component.translatable(reward.amountKey());
    }

    /**
     * The optional roll-call note under a reward's price, naming the rewards from the quote's
     * {@code raisedBy} set. The count branches between the {@code raised} / {@code raised_many}
     * templates. {@code null} when there is nothing to list.
     */
    @Nullable
    public static Component raisedLine(Reward reward) {
        List<Reward> by = raisedBy(LiveRewards.quote(reward.id()));
        // Null, not an empty component, tells the caller to leave out the note.
        if (by.isEmpty()) return null;
        MutableComponent names = Component.empty();
        for (int i = 0; i < by.size(); i++) {
            // Names are joined with a fixed comma separator, so only the surrounding template is
            // translated.
            if (i > 0) names.append(", ");
            names.append(Component.translatable(by.get(i).nameKey()));
        }
        // Exactly one name picks the singular template; two or more pick raised_many.
        return Component.translatable(by.size() == 1 ? RAISED_ONE : RAISED_MANY, names);
    }

    /** Roll-call templates — one for a single entry, one for several. */
    static final String RAISED_ONE = KEY + "raised", RAISED_MANY = KEY + "raised_many";

    // ─── Live availability ────────────────────────────────────────────────────

    /**
     * Whether {@code reward}'s giving path is available — a paylink is configured and the live
     * catalogue reports it open. The {@link #devForceGive} toggle forces it open.
     */
    public static boolean givingOpen(Reward reward) {
        // The dev toggle is checked first and short-circuits, so with it on neither the paylink
        // nor the live catalogue is consulted.
        return devForceGive || (OfficialLinks.rewardsPay() != null && LiveRewards.open(reward.id()));
    }

    /** Dev/QA: when {@code true}, treat every reward's giving path as open regardless of the
     *  paylink/catalogue. Off by default. */
    static volatile boolean devForceGive = false;

    /**
     * The giving URL for {@code reward}, or {@code null} when no paylink base is configured.
     */
    @Nullable
    public static String giveUrl(Reward reward) {
        String base = OfficialLinks.rewardsPay();
        // Only the paylink base is checked here, not the live open flag, so a URL can exist while
        // givingOpen is false; callers should gate on givingOpen.
        return base == null ? null : PaymentLinks.rewardUrl(base, reward.id());
    }
}
