package games.brennan.dungeontrain.moderation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Masks links (a scheme, {@code www.}, or a bare domain with a common TLD); callers warn but never strike. */
public final class PatternCensor {

	/**
	 * The lookbehind stops a match from starting inside a word. The TLD lookahead stops
	 * "a.community" from matching as "a.com".
	 */
	private static final Pattern LINK = Pattern.compile(
		"(?i)(?<![\\p{L}\\p{N}])(?:"
			+ "[a-z][a-z0-9+.-]*://\\S+"
			+ "|www\\.\\S+"
			+ "|(?:[\\p{L}\\p{N}-]+\\.)+"
			+ "(?:com|net|org|gg|io|tv|me|co|ly|xyz|info|link|app|dev|uk|de|ru|fr|us|ca|au)"
			+ "(?![\\p{L}\\p{N}])(?:[/:?#]\\S*)?"
			+ ")");

	private static final String TRAILING = ".,!?;:)]'\"";

	private PatternCensor() {}

	public static TextCensor.Result censor(String text) {
		return run(text, false);
	}

	/** For text still being typed: a link reaching the end is left alone, as it may not be finished. */
	public static TextCensor.Result censorTail(String text) {
		return run(text, true);
	}

	private static TextCensor.Result run(String text, boolean tail) {
		// Null, empty and over-long text come back unmasked, and null comes back as an empty
		// string.
		if (text == null || text.isEmpty() || text.length() > TextCensor.MAX_LEN) {
			return TextCensor.Result.unchanged(text == null ? "" : text);
		}

		boolean[] mask = new boolean[text.length()];
		List<String> hits = new ArrayList<>(1);
		Matcher m = LINK.matcher(text);
		while (m.find()) {
			// Only a link touching the end is skipped; earlier links in the same text are still
			// masked.
			if (tail && m.end() == text.length()) {
				continue;
			}
			// Closing punctuation belongs to the sentence, not the link.
			int end = m.end();
			while (end > m.start() + 1 && TRAILING.indexOf(text.charAt(end - 1)) >= 0) {
				end--;
			}
			for (int i = m.start(); i < end; i++) {
				mask[i] = true;
			}
			hits.add(text.substring(m.start(), end));
		}

		if (hits.isEmpty()) {
			return TextCensor.Result.unchanged(text);
		}

		return new TextCensor.Result(TextCensor.apply(text, mask), List.copyOf(hits), true);
	}
}
