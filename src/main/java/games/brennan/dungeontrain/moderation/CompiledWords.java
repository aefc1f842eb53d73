package games.brennan.dungeontrain.moderation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * An immutable snapshot of folded term lists for {@link TextCensor}: {@code word} whole tokens,
 * {@code hard} also squeezed or spaced out, {@code cjk} substrings, {@code phrases} whole-word regexes.
 */
public final class CompiledWords {

	private final Set<String> words;
	private final Set<String> allow;
	private final List<String> collapseTerms;
	private final List<String> cjkTerms;
	private final List<String> phraseTerms;
	private final List<Pattern> phrasePatterns;

	public CompiledWords(List<String> word, List<String> hard, List<String> cjk, List<String> phrases,
		List<String> allow) {
		// Every list is folded the same way as the text it is matched against, so case,
		// look-alikes and punctuation in an entry do not matter. Entries that fold to nothing are
		// dropped.
		this.words = Set.copyOf(normalized(word));
		this.allow = Set.copyOf(normalized(allow));
		// Lists keep their first-seen order with duplicates removed, because the folded sets are
		// ordered.
		this.cjkTerms = List.copyOf(normalized(cjk));
		this.phraseTerms = List.copyOf(normalized(phrases));

		// The collapsed view has no spaces and squeezes repeats, so the terms are stored the same way.
		Set<String> collapse = new LinkedHashSet<>();
		for (String t : normalized(hard)) {
			collapse.add(TextCensor.squeeze(t.replace(" ", "")));
		}
		// Hard terms that collapse to the same string are kept once.
		this.collapseTerms = List.copyOf(collapse);

		// These are built from the folded phrases in order, which keeps the two lists
		// index-parallel.
		List<Pattern> patterns = new ArrayList<>(phraseTerms.size());
		for (String t : phraseTerms) {
			// Letters or digits on either side would put the phrase inside a longer word.
			patterns.add(Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(t) + "(?![\\p{L}\\p{N}])"));
		}
		this.phrasePatterns = List.copyOf(patterns);
	}

	private static Set<String> normalized(Collection<String> terms) {
		Set<String> out = new LinkedHashSet<>();
		for (String t : terms) {
			String n = TextNormalizer.normalizeTerm(t);
			if (!n.isEmpty()) {
				out.add(n);
			}
		}
		return out;
	}

	/** Whether there is nothing to match ({@code allow} entries alone match nothing). */
	public boolean isEmpty() {
		return words.isEmpty() && collapseTerms.isEmpty() && cjkTerms.isEmpty() && phraseTerms.isEmpty();
	}

	/**
	 * Tokens are compared exactly as stored, so callers must pass folded tokens.
	 */
	public boolean isAllowed(String token) {
		return allow.contains(token);
	}

	public boolean isWord(String token) {
		return words.contains(token);
	}

	/** The phrase regexes, index-parallel to {@link #phraseTerms()}. */
	public List<Pattern> phrasePatterns() {
		// These are immutable lists, so callers cannot alter the snapshot through the getters.
		return phrasePatterns;
	}

	/** The folded phrases, index-parallel to {@link #phrasePatterns()}. */
	public List<String> phraseTerms() {
		return phraseTerms;
	}

	public List<String> collapseTerms() {
		return collapseTerms;
	}

	public List<String> cjkTerms() {
		return cjkTerms;
	}
}
