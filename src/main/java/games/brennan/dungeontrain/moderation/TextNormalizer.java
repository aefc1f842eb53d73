package games.brennan.dungeontrain.moderation;

import java.text.Normalizer;

/**
 * Text folding for moderation: one folded char per raw char, so a match in folded coordinates masks
 * the same raw span; invisible characters become the gap char {@code '\0'}, which never splits a word.
 */
final class TextNormalizer {

	/**
	 * A NUL in the input also folds to this gap, because isInvisible counts it as invisible.
	 */
	static final char GAP = '\0';

	/** Look-alike Cyrillic and Greek letters and the Latin letter each stands for, index-paired. */
	private static final String LOOKALIKE = "аеорсухіѕјкαορεικντυ";
	/**
	 * Must stay the same length as LOOKALIKE, since each index maps one char to one char.
	 */
	private static final String LOOKALIKE_TO = "aeopcyxisjkaopeikvtu";

	/** Digit and symbol stand-ins ({@code h3ll0}) and the letter each stands for, index-paired. */
	private static final String LEET = "013457@$";
	/**
	 * Must stay the same length as LEET.
	 */
	private static final String LEET_TO = "oieastas";

	/** A derived view of folded text; {@code origin} gives each char's index in the folded (and raw) text. */
	record Mapped(String text, int[] origin) {}

	private TextNormalizer() {}

	static char[] fold(String raw) {
		char[] out = new char[raw.length()];
		for (int i = 0; i < out.length; i++) {
			// One output char per input char keeps raw and folded indices equal. Each half of a
			// surrogate pair is folded on its own.
			out[i] = foldChar(raw.charAt(i));
		}
		return out;
	}

	private static char foldChar(char c) {
		// For example, full-width U+FF21 minus 0xFEE0 is U+0041, 'A'.
		if (c >= '\uFF01' && c <= '\uFF5E') {
			// Full-width ASCII forms sit at a fixed offset from their ASCII originals.
			c = (char) (c - 0xFEE0);
		}
		if (isInvisible(c)) {
			return GAP;
		}

		// Leet is checked before lower-casing, and a char it maps goes through no further step.
		int leet = LEET.indexOf(c);
		if (leet >= 0) {
			return LEET_TO.charAt(leet);
		}

		c = Character.toLowerCase(c);
		// For example, 'é' decomposes to 'e' plus a combining accent, and only the 'e' is kept.
		if (c >= '\u00C0' && c <= '\u024F') {
			// Only the Latin blocks are decomposed: Hangul syllables also decompose, and taking
			// the first jamo would change the text.
			c = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
		}

		// This runs after lower-casing, so only lower-case entries can ever match.
		int look = LOOKALIKE.indexOf(c);
		return look >= 0 ? LOOKALIKE_TO.charAt(look) : c;
	}

	private static boolean isInvisible(char c) {
		if (c == GAP || c == '\u00AD' || (c >= '\u200B' && c <= '\u200F') || c == '\u2060'
			|| c == '\uFEFF' || (c >= '\uFE00' && c <= '\uFE0F')) {
			return true;
		}

		// Combining marks become gaps, so a letter followed by a separate accent reads as the bare
		// letter.
		int type = Character.getType(c);
		return type == Character.NON_SPACING_MARK || type == Character.ENCLOSING_MARK
			|| type == Character.COMBINING_SPACING_MARK;
	}

	static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c);
	}

	static boolean isBoundary(char c) {
		// A gap is neither a word char nor a boundary, so the letters on either side of it stay
		// one word.
		return c != GAP && !isWordChar(c);
	}

	/** The phrase view: gaps dropped, each boundary run between words turned into one space. */
	static Mapped flatten(char[] folded) {
		StringBuilder sb = new StringBuilder(folded.length);
		// Sized for the input; only the first text-length entries are meaningful.
		int[] origin = new int[folded.length];
		boolean pendingSpace = false;
		int spaceAt = 0;
		for (int i = 0; i < folded.length; i++) {
			char c = folded[i];
			if (c == GAP) {
				continue;
			}
			if (isBoundary(c)) {
				// Only the first boundary char of a run records where the space sits.
				if (!pendingSpace) {
					pendingSpace = true;
					spaceAt = i;
				}
				continue;
			}
			// Leading boundaries add no space and a trailing run is never written, so the view has
			// no space at either end.
			if (pendingSpace && sb.length() > 0) {
				// The space maps to its run's first boundary char. In "a, b", the space's origin
				// is index 1, the comma.
				origin[sb.length()] = spaceAt;
				sb.append(' ');
			}
			pendingSpace = false;
			origin[sb.length()] = i;
			sb.append(c);
		}
		return new Mapped(sb.toString(), origin);
	}

	/** The collapse view: word chars only, repeats squeezed to one, so {@code f r a a k} reads {@code frak}. */
	static Mapped collapse(char[] folded) {
		return wordChars(folded, true);
	}

	/** The CJK view: word chars only, nothing squeezed, as a doubled ideograph is a different word. */
	static Mapped cjkCollapse(char[] folded) {
		return wordChars(folded, false);
	}

	private static Mapped wordChars(char[] folded, boolean squeeze) {
		StringBuilder sb = new StringBuilder(folded.length);
		int[] origin = new int[folded.length];
		for (int i = 0; i < folded.length; i++) {
			char c = folded[i];
			// Only the last kept char is compared, so repeats split by skipped chars are squeezed
			// too.
			if (!isWordChar(c) || (squeeze && sb.length() > 0 && sb.charAt(sb.length() - 1) == c)) {
				continue;
			}
			origin[sb.length()] = i;
			sb.append(c);
		}
		return new Mapped(sb.toString(), origin);
	}

	/** A list term as the matcher compares it: {@code "Go,  Away!"} becomes {@code "go away"}. */
	static String normalizeTerm(String term) {
		return flatten(fold(term)).text();
	}
}
