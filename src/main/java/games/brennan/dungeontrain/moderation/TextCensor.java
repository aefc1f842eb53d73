package games.brennan.dungeontrain.moderation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scans text for listed terms and returns it with each offending span masked —
 * deliver-with-mask, never block. Pure given a {@link CompiledWords} snapshot, so
 * behaviour is fully unit-testable. The result lists each matched term alongside the
 * masked text.
 */
public final class TextCensor {

	/** What replaces an offending span. */
	public static final String MASK = "****";

	/** Hard cap on scanned length; longer input is returned unchanged. */
	static final int MAX_LEN = 4096;

	/**
	 * Longest piece a multi-piece collapse hit may contain; a longer piece means the
	 * input reads as ordinary spaced-out prose and the hit is rejected.
	 */
	static final int MAX_SPLIT_PIECE = 3;

	/**
	 * The outcome of one censor pass.
	 *
	 * @param text    the (possibly masked) text to deliver
	 * @param hits    each matched term in match order (duplicates preserved)
	 * @param changed whether anything was masked (text equals the input when false)
	 */
	public record Result(String text, List<String> hits, boolean changed) {
		public static Result unchanged(String text) {
			return new Result(text, List.of(), false);
		}
	}

	private TextCensor() {}

	/**
	 * Masks every hit in {@code raw} (whole-string pass): whole words, phrases over the
	 * flattened text, squeeze-collapsed terms and CJK substrings. Every match is projected
	 * back to its span in the original string and masked.
	 */
	public static Result censor(String raw, CompiledWords words) {
		return run(raw, words, false);
	}

	/**
	 * {@link #censor} for a possibly-truncated payload: a word run that reaches the end of
	 * {@code raw} is not matched in the word pass.
	 */
	public static Result censorTail(String raw, CompiledWords words) {
		return run(raw, words, true);
	}

	// --- mild layer ---------------------------------------------------------

	/** The strike pass ({@link #run}) followed by a pass with the {@code mild}
	 * {@link CompiledWords} over the strike result's text. Hits stay strike-only. */
	public static Result censor(String raw, CompiledWords words, CompiledWords mild) {
		return withMild(run(raw, words, false), mild, false);
	}

	/** {@link #censor(String, CompiledWords, CompiledWords)} for a possibly-truncated payload. */
	public static Result censorTail(String raw, CompiledWords words, CompiledWords mild) {
		return withMild(run(raw, words, true), mild, true);
	}

	/** Masks {@code mild} terms in {@code strike}'s text, keeping the strike hits. */
	private static Result withMild(Result strike, CompiledWords mild, boolean tail) {
		Result m = run(strike.text(), mild, tail);
		if (!m.changed()) {
			return strike;
		}

		return new Result(m.text(), strike.hits(), true);
	}

	private static Result run(String raw, CompiledWords words, boolean tail) {
		if (raw == null || raw.isEmpty() || words == null || words.isEmpty() || raw.length() > MAX_LEN) {
			return Result.unchanged(raw == null ? "" : raw);
		}

		char[] folded = TextNormalizer.fold(raw);
		boolean[] mask = new boolean[raw.length()];
		List<String> hits = new ArrayList<>(2);

		wordPass(folded, words, tail, mask, hits);
		phrasePass(folded, words, mask, hits);
		collapsePass(folded, words, mask, hits);
		cjkPass(folded, words, mask, hits);

		if (hits.isEmpty()) {
			return Result.unchanged(raw);
		}

		return new Result(apply(raw, mask), List.copyOf(hits), true);
	}

	/** Whole-word pass over maximal boundary-free runs. A run whose token (gap chars dropped)
	 * is a listed word and not allowed is masked over its span with trailing gap chars trimmed.
	 * In tail mode a run that reaches the end of the text is skipped. */
	private static void wordPass(char[] folded, CompiledWords words, boolean tail,
		boolean[] mask, List<String> hits) {
		int i = 0;
		int n = folded.length;
		while (i < n) {
			if (!TextNormalizer.isWordChar(folded[i])) {
				i++;
				continue;
			}

			int start = i;
			StringBuilder sb = new StringBuilder();
			while (i < n && !TextNormalizer.isBoundary(folded[i])) {
				if (folded[i] != '\0') {
					sb.append(folded[i]);
				}
				i++;
			}

			int end = trimTransparent(folded, start, i);
			boolean completed = i < n;
			if (tail && !completed) {
				continue;
			}

			String token = sb.toString();
			if (words.isAllowed(token)) {
				continue;
			}

			if (!words.isWord(token)) {
				continue;
			}

			fill(mask, start, end);
			hits.add(token);
		}
	}

	/** Phrase-pattern pass over the flattened text. */
	private static void phrasePass(char[] folded, CompiledWords words, boolean[] mask, List<String> hits) {
		if (words.phrasePatterns().isEmpty()) {
			return;
		}

		TextNormalizer.Mapped flat = TextNormalizer.flatten(folded);
		List<Pattern> patterns = words.phrasePatterns();
		for (int p = 0; p < patterns.size(); p++) {
			Matcher m = patterns.get(p).matcher(flat.text());
			while (m.find()) {
				int from = flat.origin()[m.start()];
				int to = flat.origin()[m.end() - 1] + 1;
				fill(mask, from, to);
				hits.add(words.phraseTerms().get(p));
			}
		}
	}

	/** Collapse-term pass over the collapsed text; each occurrence is checked by
	 * {@link #acceptCollapseHit} and masked over its surrounding word span. */
	private static void collapsePass(char[] folded, CompiledWords words, boolean[] mask, List<String> hits) {
		if (words.collapseTerms().isEmpty()) {
			return;
		}

		TextNormalizer.Mapped col = TextNormalizer.collapse(folded);
		String text = col.text();
		if (text.isEmpty()) {
			return;
		}

		for (String term : words.collapseTerms()) {
			int at = text.indexOf(term);
			while (at >= 0) {
				int from = col.origin()[at];
				int to = col.origin()[at + term.length() - 1] + 1;
				if (acceptCollapseHit(folded, from, to, term, words)) {
					int[] span = wordSpan(folded, from, to);
					fill(mask, span[0], span[1]);
					hits.add(term);
				}
				at = text.indexOf(term, at + 1);
			}
		}
	}

	/** Re-tests one collapsed-text match ({@code [from, to)}, original coordinates).
	 * A single-piece span must not be allowed and must squeeze exactly to {@code term};
	 * a multi-piece span is accepted only when no piece is longer than {@link #MAX_SPLIT_PIECE}. */
	static boolean acceptCollapseHit(char[] folded, int from, int to, String term, CompiledWords words) {
		int[] span = wordSpan(folded, from, to);
		List<String> pieces = piecesIn(folded, span[0], span[1]);
		if (pieces.size() == 1) {
			String piece = pieces.get(0);
			if (words.isAllowed(piece)) {
				return false;
			}

			return squeeze(piece).equals(term);
		}

		for (String piece : pieces) {
			if (piece.length() > MAX_SPLIT_PIECE) {
				return false;
			}
		}

		return true;
	}

	/** The boundary-separated pieces of {@code [from, to)}, gap chars dropped. */
	private static List<String> piecesIn(char[] folded, int from, int to) {
		List<String> out = new ArrayList<>(4);
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) {
			char c = folded[i];
			if (TextNormalizer.isBoundary(c)) {
				if (sb.length() > 0) {
					out.add(sb.toString());
					sb.setLength(0);
				}
			} else if (c != '\0') {
				sb.append(c);
			}
		}

		if (sb.length() > 0) {
			out.add(sb.toString());
		}

		return out;
	}

	/** Collapses immediately-repeated characters (so {@code oookay} squeezes to {@code okay}). */
	static String squeeze(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		char last = '\0';
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != last) {
				sb.append(c);
				last = c;
			}
		}

		return sb.toString();
	}

	/** CJK substring pass over the CJK-collapsed text; every occurrence is masked. */
	private static void cjkPass(char[] folded, CompiledWords words, boolean[] mask, List<String> hits) {
		if (words.cjkTerms().isEmpty()) {
			return;
		}

		TextNormalizer.Mapped col = TextNormalizer.cjkCollapse(folded);
		String text = col.text();
		if (text.isEmpty()) {
			return;
		}

		for (String term : words.cjkTerms()) {
			int at = text.indexOf(term);
			while (at >= 0) {
				int from = col.origin()[at];
				int to = col.origin()[at + term.length() - 1] + 1;
				fill(mask, from, to);
				hits.add(term);
				at = text.indexOf(term, at + 1);
			}
		}
	}

	/** Expands {@code [from, to)} backward then forward to the surrounding boundary-delimited
	 * run, then trims trailing transparent chars. */
	static int[] wordSpan(char[] folded, int from, int to) {
		while (from > 0 && !TextNormalizer.isBoundary(folded[from - 1])) {
			from--;
		}
		while (to < folded.length && !TextNormalizer.isBoundary(folded[to])) {
			to++;
		}
		return new int[] {from, trimTransparent(folded, from, to)};
	}

	/** Shrinks {@code to} past trailing transparent {@code \u0000} chars, never below {@code from}. */
	private static int trimTransparent(char[] folded, int from, int to) {
		while (to > from && folded[to - 1] == '\0') {
			to--;
		}
		return to;
	}

	private static void fill(boolean[] mask, int from, int to) {
		for (int i = Math.max(0, from); i < Math.min(mask.length, to); i++) {
			mask[i] = true;
		}
	}

	/** Copies {@code raw}, substituting {@link #MASK} for every masked span. */
	static String apply(String raw, boolean[] mask) {
		StringBuilder sb = new StringBuilder(raw.length());
		int i = 0;
		while (i < raw.length()) {
			if (!mask[i]) {
				sb.append(raw.charAt(i));
				i++;
				continue;
			}

			while (i < raw.length() && mask[i]) {
				i++;
			}

			sb.append(MASK);
		}

		return sb.toString();
	}
}
