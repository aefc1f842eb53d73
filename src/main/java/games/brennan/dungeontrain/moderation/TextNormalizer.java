package games.brennan.dungeontrain.moderation;

import java.text.Normalizer;

/**
 * Text folding for moderation. {@link #fold} turns raw text into a char array of the same
 * length, one folded char per raw char, so every match found in folded coordinates masks the
 * same span of the raw text. Folding lowercases, strips Latin accents, maps full-width forms,
 * look-alike Cyrillic and Greek letters and common digit/symbol stand-ins to plain letters, and
 * turns invisible characters (zero-width joiners, soft hyphens, combining marks) into the
 * transparent gap char {@code '\0'}, which is skipped inside words and never splits them.
 *
 * <p>Three derived views map back to folded (= raw) positions through {@link Mapped#origin()}:
 * {@link #flatten} for phrases, {@link #collapse} for spaced-out or stretched spellings and
 * {@link #cjkCollapse} for CJK substrings.</p>
 */
final class TextNormalizer {

	/** The transparent gap char: dropped from tokens, never a boundary. */
	static final char GAP = '\0';

	/** Look-alike letters (after lowercasing) and the Latin letter each stands for, index-paired. */
	private static final String LOOKALIKE = "аеорсухіѕјкαορεικντυ";
	private static final String LOOKALIKE_TO = "aeopcyxisjkaopeikvtu";

	/** Digit and symbol stand-ins ({@code h3ll0}) and the letter each stands for, index-paired. */
	private static final String LEET = "013457@$";
	private static final String LEET_TO = "oieastas";

	/**
	 * A derived view of folded text.
	 *
	 * @param text   the view's text
	 * @param origin for each char of {@code text}, its index in the folded (and raw) text
	 */
	record Mapped(String text, int[] origin) {}

	private TextNormalizer() {}

	/** Folds {@code raw} char by char; the result has exactly {@code raw.length()} chars. */
	static char[] fold(String raw) {
		char[] out = new char[raw.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = foldChar(raw.charAt(i));
		}
		return out;
	}

	private static char foldChar(char c) {
		if (c >= '\uFF01' && c <= '\uFF5E') {
			// Full-width ASCII forms sit at a fixed offset from their ASCII originals.
			c = (char) (c - 0xFEE0);
		}
		if (isInvisible(c)) {
			return GAP;
		}

		int leet = LEET.indexOf(c);
		if (leet >= 0) {
			return LEET_TO.charAt(leet);
		}

		c = Character.toLowerCase(c);
		if (c >= '\u00C0' && c <= '\u024F') {
			// Only the Latin blocks are decomposed: Hangul syllables also decompose, and taking
			// the first jamo would change the text.
			c = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
		}

		int look = LOOKALIKE.indexOf(c);
		return look >= 0 ? LOOKALIKE_TO.charAt(look) : c;
	}

	/** Zero-width and combining characters, which render as nothing (or onto the previous letter). */
	private static boolean isInvisible(char c) {
		if (c == GAP || c == '\u00AD' || (c >= '\u200B' && c <= '\u200F') || c == '\u2060'
			|| c == '\uFEFF' || (c >= '\uFE00' && c <= '\uFE0F')) {
			return true;
		}

		int type = Character.getType(c);
		return type == Character.NON_SPACING_MARK || type == Character.ENCLOSING_MARK
			|| type == Character.COMBINING_SPACING_MARK;
	}

	/** A letter or digit of folded text. */
	static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c);
	}

	/** A char that ends a word: anything but a word char or the gap char. */
	static boolean isBoundary(char c) {
		return c != GAP && !isWordChar(c);
	}

	/**
	 * The phrase view: word chars kept, gaps dropped and each run of boundaries between words
	 * turned into one space (mapped to the run's first char).
	 */
	static Mapped flatten(char[] folded) {
		StringBuilder sb = new StringBuilder(folded.length);
		int[] origin = new int[folded.length];
		boolean pendingSpace = false;
		int spaceAt = 0;
		for (int i = 0; i < folded.length; i++) {
			char c = folded[i];
			if (c == GAP) {
				continue;
			}
			if (isBoundary(c)) {
				if (!pendingSpace) {
					pendingSpace = true;
					spaceAt = i;
				}
				continue;
			}
			if (pendingSpace && sb.length() > 0) {
				origin[sb.length()] = spaceAt;
				sb.append(' ');
			}
			pendingSpace = false;
			origin[sb.length()] = i;
			sb.append(c);
		}
		return new Mapped(sb.toString(), origin);
	}

	/**
	 * The collapse view: word chars only, boundaries and gaps dropped and repeated chars
	 * squeezed to one (mapped to the first of the run), so {@code f r a a k} reads {@code frak}.
	 */
	static Mapped collapse(char[] folded) {
		StringBuilder sb = new StringBuilder(folded.length);
		int[] origin = new int[folded.length];
		for (int i = 0; i < folded.length; i++) {
			char c = folded[i];
			if (!isWordChar(c) || (sb.length() > 0 && sb.charAt(sb.length() - 1) == c)) {
				continue;
			}
			origin[sb.length()] = i;
			sb.append(c);
		}
		return new Mapped(sb.toString(), origin);
	}

	/**
	 * The CJK view: word chars only, boundaries and gaps dropped, nothing squeezed (a doubled
	 * ideograph is a different word), so spacing or punctuation between ideographs does not hide
	 * a term.
	 */
	static Mapped cjkCollapse(char[] folded) {
		StringBuilder sb = new StringBuilder(folded.length);
		int[] origin = new int[folded.length];
		for (int i = 0; i < folded.length; i++) {
			if (isWordChar(folded[i])) {
				origin[sb.length()] = i;
				sb.append(folded[i]);
			}
		}
		return new Mapped(sb.toString(), origin);
	}

	/**
	 * A list term in the form the matcher compares against: folded, gaps dropped, each boundary
	 * run turned into one space, trimmed ({@code "Go,  Away!"} becomes {@code "go away"}).
	 */
	static String normalizeTerm(String term) {
		Mapped flat = flatten(fold(term));
		return flat.text();
	}
}
