package games.brennan.dungeontrain.client.moty;

import java.time.LocalDate;
import java.util.Optional;

/**
 * Pure, testable Mod of the Year eligibility + contest-phase logic. No Minecraft
 * types or registrations here so it can be unit-tested directly; the tiny
 * client-only popup lives in the {@code ModOfTheYearPopup*} classes.
 *
 * <p>Contest dates are hard-coded here.</p>
 */
public final class ModOfTheYear {

    /** Which Mod of the Year contest phase we are in today. */
    public enum Phase { NONE, NOMINATE, VOTE }

    /**
     * One popup prompt. Modpack-vs-mod only refines the message text; the link
     * depends on whether it is a nomination or a vote.
     */
    public enum Ask {
        NOMINATE_MODPACK(true, false),
        NOMINATE_MOD(false, false),
        VOTE_MODPACK(true, true),
        VOTE_MOD(false, true);

        private final boolean modpack;
        private final boolean voting;

        Ask(boolean modpack, boolean voting) {
            this.modpack = modpack;
            this.voting = voting;
        }

        /** True when this is about Dungeon Train being a modpack (category); else a mod. */
        public boolean modpack() { return modpack; }

        /** True for the Vote asks; false for the Nominate asks. */
        public boolean voting() { return voting; }

        /** The CurseForge page this prompt opens — the vote page for votes, else nominations. */
        public String contestUrl() { return voting ? VOTE_URL : NOMINATION_URL; }
    }

    /**
     * Which independent prompts the player has finished forever. Modpack and mod
     * are separate nominations/votes.
     */
    public record Done(boolean modpackNominated, boolean modNominated,
                       boolean modpackVoted, boolean modVoted) {}

    /** NPS score at or above which a player counts as a "recommendation". */
    public static final int RECOMMEND_THRESHOLD = 8;

    /** Inclusive nominations window. */
    static final LocalDate NOMINATIONS_OPEN = LocalDate.of(2026, 10, 26);
    static final LocalDate NOMINATIONS_CLOSE = LocalDate.of(2026, 11, 9);

    /** Inclusive voting window. */
    static final LocalDate VOTING_OPEN = LocalDate.of(2026, 12, 7);
    static final LocalDate VOTING_CLOSE = LocalDate.of(2026, 12, 17);

    /** Contest pages: nominations and voting. */
    public static final String NOMINATION_URL = "https://links.curseforge.com/moty2026-nominations-lp";
    public static final String VOTE_URL = "https://mod.curseforge.com/minecraft-mod-of-the-year-2026/";

    /**
     * Finalist flags. {@link #MODPACK_IS_FINALIST} or {@link #MOD_IS_FINALIST}
     * enables the voting window; each one enables the matching Vote ask.
     */
    public static final boolean MODPACK_IS_FINALIST = false;
    public static final boolean MOD_IS_FINALIST = false;

    private ModOfTheYear() {}

    /** Which contest phase is active on {@code today}, using the current finalist flags. */
    public static Phase phaseOn(LocalDate today) {
        return phaseOn(today, MODPACK_IS_FINALIST || MOD_IS_FINALIST);
    }

    /**
     * Contest phase on {@code today} given whether anyone is a finalist.
     * The VOTE window only counts when someone is a finalist; the flag is passed
     * in so tests can exercise both paths explicitly.
     */
    static Phase phaseOn(LocalDate today, boolean anyFinalist) {
        // Nomination is checked first, so if the two windows ever overlap, NOMINATE wins for the
        // shared days.
        if (within(today, NOMINATIONS_OPEN, NOMINATIONS_CLOSE)) return Phase.NOMINATE;
        // The voting window counts only when at least one finalist flag is set; with both false,
        // voting days fall through to NONE.
        if (anyFinalist && within(today, VOTING_OPEN, VOTING_CLOSE)) return Phase.VOTE;
        return Phase.NONE;
    }

    /** True when an NPS score is at or above {@link #RECOMMEND_THRESHOLD}. */
    public static boolean isRecommendation(int npsScore) {
        // The threshold is inclusive: a score of 8 counts and 7 does not.
        return npsScore >= RECOMMEND_THRESHOLD;
    }

    /**
     * True when the player counts as a recommendation: either they ever scored
     * at or above the threshold, or their last score does.
     *
     * @param everRecommended the sticky "ever scored 8+" flag
     * @param lastNpsScore the most recent NPS score
     */
    public static boolean qualifies(boolean everRecommended, int lastNpsScore) {
        // everRecommended is sticky, so a later low score never takes away eligibility once an 8+
        // was recorded.
        return everRecommended || isRecommendation(lastNpsScore);
    }

    /**
     * Picks which prompt to show given the current phase, eligibility, and per-ask
     * done flags, using the finalist flags. Nominate the modpack first, then the
     * mod; during voting, vote for each finalist in the same order. Empty when
     * nothing is due — including the fully-done steady state.
     *
     * @param qualifies recommendation eligibility from {@link #qualifies}
     * @param done which prompts the player has finished forever
     */
    public static Optional<Ask> nextAsk(Phase phase, boolean qualifies, Done done) {
        return nextAsk(phase, qualifies, done, MODPACK_IS_FINALIST, MOD_IS_FINALIST);
    }

    /**
     * {@link #nextAsk(Phase, boolean, Done)} with explicit finalist flags, so tests
     * can exercise both paths without touching the real constants.
     */
    static Optional<Ask> nextAsk(Phase phase, boolean qualifies, Done done,
                                 boolean modpackFinalist, boolean modFinalist) {
        // Eligibility is checked before the phase, so a player who does not qualify gets nothing
        // in any phase.
        if (!qualifies) return Optional.empty();
        return switch (phase) {
            case NONE -> Optional.empty();
            // The modpack nomination always comes before the mod one; the mod is asked only after
            // the modpack is done.
            case NOMINATE -> !done.modpackNominated() ? Optional.of(Ask.NOMINATE_MODPACK)
                    : !done.modNominated() ? Optional.of(Ask.NOMINATE_MOD)
                    : Optional.empty();
            // A vote ask needs both a finalist flag and a not-yet-done vote; a finalist mod is
            // still asked when the modpack is not a finalist.
            case VOTE -> modpackFinalist && !done.modpackVoted() ? Optional.of(Ask.VOTE_MODPACK)
                    : modFinalist && !done.modVoted() ? Optional.of(Ask.VOTE_MOD)
                    : Optional.empty();
        };
    }

    /**
     * Both ends are inclusive: the open and close days are each inside the window.
     */
    private static boolean within(LocalDate day, LocalDate start, LocalDate end) {
        return !day.isBefore(start) && !day.isAfter(end);
    }
}
