/*
 * Tests the pure rules in ModOfTheYear. phaseOn maps a date, and optionally a finalist flag, to
 * NONE, NOMINATE or VOTE. qualifies sets the score threshold. nextAsk takes the phase,
 * eligibility, the done flags and two booleans that gate the two vote asks, and returns the first
 * unfinished ask of that phase in the order modpack then mod, or empty.
 */
package games.brennan.dungeontrain.client.moty;

import java.time.LocalDate;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import games.brennan.dungeontrain.client.moty.ModOfTheYear.Ask;
import games.brennan.dungeontrain.client.moty.ModOfTheYear.Done;
import games.brennan.dungeontrain.client.moty.ModOfTheYear.Phase;

import static org.junit.jupiter.api.Assertions.*;

/** Mod of the Year contest phases, eligibility and the order of the prompts. */
class ModOfTheYearTest {

    /**
     * All four done flags false: no ask answered yet.
     */
    private static final Done NOTHING = new Done(false, false, false, false);

    @Test
    void recommenderIsAskedToNominateTheModpackDuringNominations() {
        // The one-argument phaseOn gives NONE on a voting day, as if no finalist were flagged.
        Phase phase = ModOfTheYear.phaseOn(LocalDate.of(2026, 11, 1));
        assertEquals(Phase.NOMINATE, phase);
        assertEquals(Optional.of(Ask.NOMINATE_MODPACK),
                ModOfTheYear.nextAsk(phase, ModOfTheYear.qualifies(false, 9), NOTHING));
        // With no finalist flagged, voting days ask nothing.
        assertEquals(Phase.NONE, ModOfTheYear.phaseOn(LocalDate.of(2026, 12, 10)));
    }

    @Test
    void windowsAreInclusiveAndVotingNeedsAFinalist() {
        // The nominations window runs from 26 October to 9 November inclusive, whatever the
        // finalist flag says.
        assertEquals(Phase.NONE, ModOfTheYear.phaseOn(LocalDate.of(2026, 10, 25), true));
        assertEquals(Phase.NOMINATE, ModOfTheYear.phaseOn(LocalDate.of(2026, 10, 26), true));
        assertEquals(Phase.NOMINATE, ModOfTheYear.phaseOn(LocalDate.of(2026, 11, 9), false));
        assertEquals(Phase.NONE, ModOfTheYear.phaseOn(LocalDate.of(2026, 11, 10), true));
        assertEquals(Phase.NONE, ModOfTheYear.phaseOn(LocalDate.of(2026, 12, 6), true));
        // The voting window runs from 7 to 17 December inclusive, and only when the finalist flag
        // is true.
        assertEquals(Phase.VOTE, ModOfTheYear.phaseOn(LocalDate.of(2026, 12, 7), true));
        assertEquals(Phase.VOTE, ModOfTheYear.phaseOn(LocalDate.of(2026, 12, 17), true));
        assertEquals(Phase.NONE, ModOfTheYear.phaseOn(LocalDate.of(2026, 12, 17), false));
        assertEquals(Phase.NONE, ModOfTheYear.phaseOn(LocalDate.of(2026, 12, 18), true));
    }

    @Test
    void qualifyingStartsAtEight() {
        // The threshold is 8 inclusive; the first argument is false in both calls, so only the
        // score decides.
        assertTrue(ModOfTheYear.qualifies(false, 8));
        assertFalse(ModOfTheYear.qualifies(false, 7));
    }

    @Test
    void asksComeInOrderAndStopWhenDone() {
        // Not qualifying, or the NONE phase, asks nothing even when every gate is open.
        assertEquals(Optional.empty(), ModOfTheYear.nextAsk(Phase.NOMINATE, false, NOTHING, true, true));
        assertEquals(Optional.empty(), ModOfTheYear.nextAsk(Phase.NONE, true, NOTHING, true, true));
        // With the modpack nomination done, the mod nomination is next even though both vote gates
        // are false, so those gates do not affect nomination asks.
        assertEquals(Optional.of(Ask.NOMINATE_MOD),
                ModOfTheYear.nextAsk(Phase.NOMINATE, true, new Done(true, false, false, false), false, false));
        assertEquals(Optional.empty(),
                ModOfTheYear.nextAsk(Phase.NOMINATE, true, new Done(true, true, false, false), true, true));
        assertEquals(Optional.of(Ask.VOTE_MODPACK), ModOfTheYear.nextAsk(Phase.VOTE, true, NOTHING, true, true));
        // With the modpack vote done, the mod vote follows; the nomination flags play no part in
        // the VOTE phase.
        assertEquals(Optional.of(Ask.VOTE_MOD),
                ModOfTheYear.nextAsk(Phase.VOTE, true, new Done(true, true, true, false), true, true));
        // The fourth argument false skips VOTE_MODPACK. When both gates are false, voting asks
        // nothing.
        assertEquals(Optional.of(Ask.VOTE_MOD), ModOfTheYear.nextAsk(Phase.VOTE, true, NOTHING, false, true));
        assertEquals(Optional.empty(), ModOfTheYear.nextAsk(Phase.VOTE, true, NOTHING, false, false));
        assertEquals(Optional.empty(),
                ModOfTheYear.nextAsk(Phase.VOTE, true, new Done(false, false, true, true), true, true));
    }
}
