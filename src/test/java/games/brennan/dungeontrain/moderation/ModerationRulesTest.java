/*
 * Checks the text folding, word censor, link censor and moderation-ladder rules by feeding fixed
 * inputs and asserting exact outputs. The shared WORDS lists feed TextCensor, and its results
 * check masking, allowed tokens and duplicate terms. The parse tests feed JSON text to
 * LiveModerationLadder and LiveWordList. They expect null or EMPTY for malformed input or "ok":
 * false.
 */
package games.brennan.dungeontrain.moderation;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The rules the censor passes and the moderation handlers rest on. */
class ModerationRulesTest {

	/**
	 * "blorp" is in both the first and the last list. The allow test below shows the last list's
	 * tokens left unmasked even when another list names them.
	 */
	private static final CompiledWords WORDS = new CompiledWords(
		List.of("Snarf", "blorp"), List.of("frak", "zoonk"), List.of(), List.of("go soak"), List.of("zonk", "blorp"));

	@Test
	void foldKeepsIndicesAndMapsViewsBack() {
		String raw = "Ｓn\u200B4ｒf é\u0301";
		char[] f = TextNormalizer.fold(raw);
		assertEquals(raw.length(), f.length);
		// Each input char maps to exactly one output char, so indices into f are indices into raw.
		// Fullwidth letters become lower ASCII, 4 becomes a and é becomes e. The zero-width space
		// and the combining accent become \0 placeholders.
		assertEquals("sn\0arf e\0", new String(f));
		// A \0 placeholder is not a boundary, so a gap inside a word keeps the word whole.
		assertFalse(TextNormalizer.isBoundary('\0'));
		assertTrue(TextNormalizer.isBoundary(' '));
		// A gap char at the end of a word is left outside the mask.
		assertEquals("****\u200B ok", TextCensor.censor("sn\u200Bäｒf\u200B ok", WORDS).text());

		TextNormalizer.Mapped flat = TextNormalizer.flatten(TextNormalizer.fold("Go,\u200B soak!"));
		assertEquals("go soak", flat.text());
		assertArrayEquals(new int[] {0, 1, 2, 5, 6, 7, 8}, Arrays.copyOf(flat.origin(), 7));
		TextNormalizer.Mapped col = TextNormalizer.collapse(TextNormalizer.fold("f-rr a\u200Bk"));
		assertEquals("frak", col.text());
		assertArrayEquals(new int[] {0, 2, 5, 7}, Arrays.copyOf(col.origin(), 4));
		assertEquals("臭蛋", TextNormalizer.cjkCollapse(TextNormalizer.fold("臭, 蛋")).text());
		// Terms are trimmed, lowercased and stripped of punctuation, and runs of spaces shrink to
		// one.
		assertEquals("go away", TextNormalizer.normalizeTerm("  Go,  Away! "));
	}

	@Test
	void allowAndCollapseRulesKeepOrdinaryText() {
		// An allowed token passes the word pass and a single-piece collapse hit.
		assertEquals("blorp zonk ****", TextCensor.censor("blorp zonk zooonk", WORDS).text());
		// A listed term inside a longer word, or spread over long pieces, is ordinary text.
		assertFalse(TextCensor.censor("fraktur, surf rake, go soaked, snarfle", WORDS).changed());
		// Each hit becomes four stars whatever its length. The short pieces "fr ak" and the phrase
		// "go soak" each yield a single ****.
		assertEquals("**** ****", TextCensor.censor("fr ak go soak", WORDS).text());
		// A term listed in two layers yields one hit.
		CompiledWords twice = new CompiledWords(List.of("snarf", "SNARF"), List.of(), List.of(), List.of(), List.of());
		// Both case forms normalise to "snarf", so the term is reported once.
		assertEquals(List.of("snarf"), TextCensor.censor("snarf", twice).hits());
	}

	@Test
	void linksNeedASchemeWwwOrKnownDomain() {
		TextCensor.Result r = PatternCensor.censor("see https://a.b/c?d, www.x.y and play.server.net:25565 now");
		// The trailing comma after the query stays outside the mask, and a host with a port counts
		// as a link.
		assertEquals("see ****, **** and **** now", r.text());
		assertEquals(3, r.hits().size());
		// Version numbers, abbreviations and runs of dots are not links.
		assertFalse(PatternCensor.censor("v1.2 is e.g. fine...ok").changed());
	}

	@Test
	void verdictParseAndTimes() {
		LiveModerationLadder.Verdict v = LiveModerationLadder.parse("""
			{"ok": true, "action": "Mute", "strikes": 3, "muteSeconds": 120, "banSeconds": -1, "endStream": true,
			 "evidence": [{"text": "snarf", "terms": ["snarf"]}, {"terms": []}, 4]}""");
		// The action is matched regardless of case. Of the evidence entries, the one without text
		// and the bare number 4 are dropped.
		assertEquals(LiveModerationLadder.Action.MUTE, v.action());
		assertEquals(3, v.strikes());
		assertTrue(v.endStream());
		assertEquals(List.of(new LiveModerationLadder.Evidence("snarf", List.of("snarf"))), v.evidence());
		// From the reference time 1_000_000 to 1_090_500 is 90.5 s of a 120 s mute, and the 29.5 s
		// left rounds up to 30.
		assertEquals(30, v.muteRemainingAt(1_090_500, 1_000_000));
		assertEquals(0, v.muteRemainingAt(1_200_000, 1_000_000));
		// A current time before the reference time gives the full 120 s rather than more.
		assertEquals(120, v.muteRemainingAt(900_000, 1_000_000));
		// A banSeconds of -1 means the ban never runs out, so no time left is finite.
		assertEquals(Long.MAX_VALUE, v.remainingAt(Long.MAX_VALUE / 2, 0));
		assertFalse(v.mayStream(5_000_000, 0));

		// An unknown action name falls back to NONE instead of failing the parse.
		LiveModerationLadder.Verdict plain = LiveModerationLadder.parse("{\"action\": \"later\", \"banSeconds\": 60}");
		assertEquals(LiveModerationLadder.Action.NONE, plain.action());
		assertFalse(plain.mayStream(59_999, 0));
		// The 60 s ban ends exactly at 60_000 ms, which is the first time streaming is allowed.
		assertTrue(plain.mayStream(60_000, 0));
		assertEquals(List.of(), plain.evidence());

		// Malformed JSON, a non-object, "ok": false and a wrongly typed field each give null.
		for (String bad : new String[] {"not json {", "[1]", "{\"ok\": false}", "{\"strikes\": \"x\"}"}) {
			assertNull(LiveModerationLadder.parse(bad), bad);
		}
	}

	@Test
	void ladderRulesAndWordListParseErrors() {
		LiveWordList.Ladder l = new LiveWordList.Ladder(3, 2, List.of(1), 0);
		assertEquals(LiveModerationLadder.Action.WARN, LiveModerationLadder.decideLocally(2, l));
		assertEquals(LiveModerationLadder.Action.REMOVE, LiveModerationLadder.decideLocally(3, l));
		// Once a strike count reaches REMOVE, higher counts stay at REMOVE.
		assertEquals(LiveModerationLadder.Action.REMOVE, LiveModerationLadder.decideLocally(4, l));

		assertEquals(LiveWordList.Payload.EMPTY, LiveWordList.parse("{bad"));
		assertEquals(LiveWordList.Payload.EMPTY, LiveWordList.parse("{\"ok\": false, \"word\": [\"snarf\"]}"));
		// "x" and the number 7 are dropped and " snarf " is trimmed. A removeAtStrike of 0 leaves
		// no ladder at all.
		LiveWordList.Payload p = LiveWordList.parse("""
			{"word": ["x", " snarf ", 7], "ladder": {"removeAtStrike": 0}}""");
		assertEquals(List.of("snarf"), p.word());
		assertNull(p.ladder());
		// The negative ban day becomes 0 and "x" is skipped, while a negative strikeDecayDays
		// still leaves a ladder.
		assertEquals(List.of(7, 0), LiveWordList.parse("""
			{"ladder": {"banDays": [7, -3, "x"], "strikeDecayDays": -1}}""").ladder().banDays());
	}
}
