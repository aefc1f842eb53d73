package games.brennan.dungeontrain.moderation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Server-editable word list: a baked classpath baseline merged with a relay overlay that is
 * cached to the config dir as {@value #FILE_NAME}. Both layers are compiled together into a
 * strike-tier {@link CompiledWords} and a {@code mild} one, rebuilt lazily after each change.
 *
 * <p><b>Families:</b> {@code hard} / {@code word} / {@code cjk} / {@code phrases} are strike
 * terms, {@code allow} exempts terms, {@code mild} terms are masked but never struck, and
 * {@code off} disables a term everywhere. A {@code mild} entry removes the term from
 * {@code word} and {@code hard}; an {@code off} entry removes it from every family.</p>
 *
 * <p><b>Threading:</b> {@link #accept(Payload)} swaps the overlay under the class lock and
 * clears the compiled snapshot; {@link #effective()} / {@link #mild()} / {@link #ladder()}
 * read the already-compiled state and only compile when it was cleared.</p>
 */
public final class LiveWordList {

	private static final Logger LOGGER = LogUtils.getLogger();

	/** Classpath resource holding the baked word list. */
	static final String RESOURCE = "/assets/dungeontrain/moderation/live_words.json";

	/** On-disk overlay cache file name under the config dir. */
	static final String FILE_NAME = "dungeontrain-live-words.json";

	/** Hard cap on how many terms we keep from any one array — a guard against an absurd payload. */
	static final int MAX_TERMS = 2000;

	/** The bundled baseline payload, read once from {@link #RESOURCE}. */
	private static volatile Payload baked;

	/** The punishment ladder: strikes before removal, removals before a ban, ban lengths and strike decay. */
	public record Ladder(int removeAtStrike, int banAfterRemovals, List<Integer> banDays, int strikeDecayDays) {

		public static final Ladder DEFAULT = new Ladder(4, 3, List.of(7, 30, 0), 30);

		/** Warnings given before the removal strike (at least one). */
		public int warningsBeforeRemoval() {
			// Example: removeAtStrike 4 gives 3 warnings; a value of 1 still reports 1.
			return Math.max(1, removeAtStrike - 1);
		}
	}

	/** The last payload accepted from the relay (live, this session). */
	private static volatile Payload relay = Payload.EMPTY;

	/** Whether the disk overlay has been loaded. */
	private static volatile boolean loaded;

	/** Compiled snapshot of the baked and relay layers; cleared whenever the overlay changes. See {@link #compiled()}. */
	private static volatile Compiled compiled;

	/** The strike-tier snapshot plus the {@code mild} snapshot, compiled together. */
	record Compiled(CompiledWords strike, CompiledWords mild) {}

	private LiveWordList() {
	}

	/** The compiled strike-tier word list. */
	public static CompiledWords effective() {
		return compiled().strike();
	}

	/** The compiled {@code mild} word list. */
	public static CompiledWords mild() {
		return compiled().mild();
	}

	/** Builds (once per change) the compiled strike + mild snapshots from the baked and relay payloads. */
	private static Compiled compiled() {
		// Double-checked read of the volatile field. The local copy keeps a concurrent accept()
		// from nulling the snapshot between the check and the return.
		Compiled c = compiled;
		if (c == null) {
			synchronized (LiveWordList.class) {
				if (compiled == null) {
					// relayLoaded() may itself clear compiled while seeding from disk. That is
					// harmless here because it runs before the assignment. The lock is reentrant,
					// so calling the synchronized loader from inside this block does not deadlock.
					compiled = compileBoth(baked(), relayLoaded());
				}
				// Re-read under the lock: another thread may have compiled it first, and the outer
				// local is still null.
				c = compiled;
			}
		}
		return c;
	}

	/** The relay's punishment ladder, else the baked one, else {@link Ladder#DEFAULT}. */
	public static Ladder ladder() {
		// The relay ladder replaces the baked one as a whole; individual fields are not merged
		// across layers.
		Payload r = relayLoaded();
		if (r.ladder() != null) {
			return r.ladder();
		}

		Payload b = baked();
		return b.ladder() != null ? b.ladder() : Ladder.DEFAULT;
	}

	/**
	 * Installs a relay payload as the live overlay, clears the compiled snapshot so the next
	 * read picks the new list up, and refreshes the disk cache. A {@code null} payload is ignored.
	 */
	public static synchronized void accept(Payload payload) {
		if (payload == null) {
			return;
		}

		// Marking loaded before installing the payload keeps a later loadDiskCacheOnce() from
		// overwriting the live relay list with the older disk copy.
		loaded = true;
		relay = payload;
		compiled = null;
		// The disk write runs while the class lock is held, so readers that need to compile wait
		// for the I/O.
		saveDiskCache(payload);
	}

	/** One parsed word-list document: the term arrays per family plus an optional ladder. */
	public record Payload(int version,
				   List<String> hard,
				   List<String> word,
				   List<String> cjk,
				   List<String> phrases,
				   List<String> mild,
				   List<String> off,
				   List<String> allow,
				   Ladder ladder) {

		public static final Payload EMPTY = new Payload(
			0, List.of(), List.of(), List.of(), List.of(),
			List.of(), List.of(), List.of(), null
		);

		/** Whether this payload carries any strike-family term. */
		boolean hasTerms() {
			// mild, off and allow entries do not count as terms here.
			return !hard.isEmpty() || !word.isEmpty()
				|| !cjk.isEmpty() || !phrases.isEmpty();
		}
	}

	/** The bundled baseline, parsed once and cached. */
	static Payload baked() {
		Payload b = baked;
		if (b != null) {
			return b;
		}

		synchronized (LiveWordList.class) {
			if (baked == null) {
				baked = readBaked();
			}
			return baked;
		}
	}

	/** Reads + parses the bundled baseline; an empty payload when it is absent/unreadable. */
	private static Payload readBaked() {
		// try-with-resources closes the stream on every path, including the early EMPTY return.
		try (InputStream in = LiveWordList.class.getResourceAsStream(RESOURCE)) {
			if (in == null) {
				LOGGER.warn("[DungeonTrain] live word list: baked resource missing — relay list only");
				return Payload.EMPTY;
			}

			return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			LOGGER.warn("[DungeonTrain] live word list: baked resource unreadable: {}", e.toString());
			return Payload.EMPTY;
		}
	}

	// ------------------------------------------------------------------
	// Internals
	// ------------------------------------------------------------------

	/** The relay overlay, loading the disk cache as a seed on first use. */
	private static Payload relayLoaded() {
		loadDiskCacheOnce();
		return relay;
	}

	/** Reads the disk-cached overlay (the relay's last accepted payload) exactly once. */
	static synchronized void loadDiskCacheOnce() {
		if (loaded) {
			return;
		}
		// Set before reading, so a missing or unreadable file is tried only once per session
		// rather than on every read.
		loaded = true;

		Path file = defaultFile();
		if (file == null || !Files.exists(file)) {
			return;
		}

		try {
			relay = parse(Files.readString(file, StandardCharsets.UTF_8));
			// Any snapshot compiled before the seed was built from the empty overlay and is now
			// stale.
			compiled = null;
			LOGGER.debug("[DungeonTrain] live word list: loaded cached overlay from {}", file);
		} catch (Exception e) {
			LOGGER.debug("[DungeonTrain] live word list: could not read {}: {}", file, e.toString());
		}
	}

	/** The strike-tier list compiled from two layers; see {@link #compileBoth}. */
	static CompiledWords compile(Payload a, Payload b) {
		return compileBoth(a, b).strike();
	}

	/**
	 * Compiles the strike-tier and {@code mild} snapshots from the baked ({@code a}) and relay
	 * ({@code b}) layers. {@code off} terms drop out of every family and {@code mild} terms out of
	 * {@code word} and {@code hard}; both snapshots share the combined {@code allow} list.
	 */
	static Compiled compileBoth(Payload a, Payload b) {
		// off terms are subtracted from the mild list too, so off wins over mild. Matching uses
		// the folded form, so case or other normalized variants of an off term also drop out.
		Set<String> off = folded(concat(a.off(), b.off()));
		List<String> mild = without(concat(a.mild(), b.mild()), off);
		Set<String> notStrike = folded(mild);
		// Example: a term listed in both mild and word ends up only in the mild snapshot, so it is
		// masked but never counted as a strike hit. cjk and phrases are filtered by off only, so
		// mild cannot demote them.
		notStrike.addAll(off);

		List<String> allow = concat(a.allow(), b.allow());
		CompiledWords strike = new CompiledWords(
			without(concat(a.word(), b.word()), notStrike),
			without(concat(a.hard(), b.hard()), notStrike),
			without(concat(a.cjk(), b.cjk()), off),
			without(concat(a.phrases(), b.phrases()), off),
			allow
		);
		// Mild terms go only into the word slot, so they match as whole words and never as
		// phrases, collapsed spellings or CJK substrings.
		CompiledWords mildWords =
			new CompiledWords(mild, List.of(), List.of(), List.of(), allow);
		return new Compiled(strike, mildWords);
	}

	/** Normalizes terms into the same folded form the matcher compares against. */
	private static Set<String> folded(List<String> terms) {
		Set<String> out = new HashSet<>();
		for (String t : terms) {
			out.add(TextNormalizer.normalizeTerm(t));
		}
		return out;
	}

	/** {@code terms} minus any entry whose folded form appears in {@code folded}. */
	private static List<String> without(List<String> terms, Set<String> folded) {
		// With nothing to remove, the input list itself is returned rather than a copy.
		if (folded.isEmpty()) {
			return terms;
		}

		List<String> out = new ArrayList<>(terms.size());
		for (String t : terms) {
			if (!folded.contains(TextNormalizer.normalizeTerm(t))) {
				out.add(t);
			}
		}

		return out;
	}

	/** Concatenates two term lists in order (either may be empty). */
	private static List<String> concat(List<String> x, List<String> y) {
		List<String> out = new ArrayList<>(x.size() + y.size());
		out.addAll(x);
		out.addAll(y);
		return out;
	}

	// ------------------------------------------------------------------
	// Parsing / serialization (tolerant — missing or malformed blocks → empty)
	// ------------------------------------------------------------------

	/** Parses a word-list document; any failure or {@code "ok": false} yields {@link Payload#EMPTY}. */
	public static Payload parse(String body) {
		try {
			JsonElement root = JsonParser.parseString(body);
			if (!root.isJsonObject()) {
				return Payload.EMPTY;
			}
			JsonObject o = root.getAsJsonObject();
			// Only an explicit false rejects the document; a missing ok field is accepted.
			if (o.has("ok") && o.get("ok").isJsonPrimitive() && !o.get("ok").getAsBoolean()) {
				return Payload.EMPTY;
			}

			// A version that is a primitive but not an integer makes getAsInt throw, and the catch
			// below turns the whole document into EMPTY.
			int version = o.has("version") && o.get("version").isJsonPrimitive()
				? o.get("version").getAsInt() : 0;

			return new Payload(
				version,
				terms(o, "hard"), terms(o, "word"),
				terms(o, "cjk"), terms(o, "phrases"),
				terms(o, "mild"), terms(o, "off"), terms(o, "allow"),
				ladder(o)
			);
		} catch (Exception e) {
			return Payload.EMPTY;
		}
	}

	/** A string array capped at {@link #MAX_TERMS}; non-string/short/long entries skipped. */
	private static List<String> terms(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) {
			return List.of();
		}

		List<String> out = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray(key)) {
			// The cap counts kept entries only; skipped entries do not use up any of the 2000
			// slots.
			if (out.size() >= MAX_TERMS) {
				break;
			}
			if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) {
				continue;
			}

			String t = e.getAsString().strip();
			// Length is measured after strip() in UTF-16 chars, so single-char terms and terms
			// over 64 chars are dropped silently.
			if (t.length() >= 2 && t.length() <= 64) {
				out.add(t);
			}
		}
		return List.copyOf(out);
	}

	/** The optional {@code ladder} block, or {@code null} when it is absent or invalid. */
	static Ladder ladder(JsonObject o) {
		if (!o.has("ladder") || !o.get("ladder").isJsonObject()) {
			return null;
		}

		JsonObject l = o.getAsJsonObject("ladder");
		try {
			int removeAt = intOr(l, "removeAtStrike", Ladder.DEFAULT.removeAtStrike());
			int banAfter = intOr(l, "banAfterRemovals", Ladder.DEFAULT.banAfterRemovals());
			int decay = intOr(l, "strikeDecayDays", Ladder.DEFAULT.strikeDecayDays());
			List<Integer> days = new ArrayList<>();
			if (l.has("banDays") && l.get("banDays").isJsonArray()) {
				for (JsonElement e : l.getAsJsonArray("banDays")) {
					if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
						// Negative ban lengths are clamped to 0, and non-numeric entries are
						// skipped rather than rejecting the ladder.
						days.add(Math.max(0, e.getAsInt()));
					}
				}
			}
			// An absent, empty or all-invalid banDays array falls back to the default lengths
			// instead of leaving the ladder with none.
			if (days.isEmpty()) {
				days = Ladder.DEFAULT.banDays();
			}
			// Checked after all fields are read. An invalid count discards the whole block, so
			// ladder() falls back to the next layer rather than using a partial ladder.
			if (removeAt < 1 || banAfter < 1) {
				return null;
			}
			// strikeDecayDays is clamped to at least 0; removeAtStrike and banAfterRemovals are
			// already known to be at least 1.
			return new Ladder(removeAt, banAfter, List.copyOf(days), Math.max(0, decay));
		} catch (Exception e) {
			return null;
		}
	}

	private static int intOr(JsonObject o, String key, int fallback) {
		return o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsJsonPrimitive().isNumber()
			? o.get(key).getAsInt() : fallback;
	}

	/** Serializes a payload back to the wire/disk JSON shape (deterministic order). */
	static String toJson(Payload p) {
		JsonObject o = new JsonObject();
		o.addProperty("ok", true);
		o.addProperty("version", p.version());
		o.add("hard", array(p.hard()));
		o.add("word", array(p.word()));
		o.add("cjk", array(p.cjk()));
		o.add("phrases", array(p.phrases()));
		o.add("mild", array(p.mild()));
		o.add("off", array(p.off()));
		o.add("allow", array(p.allow()));
		if (p.ladder() != null) {
			JsonObject l = new JsonObject();
			l.addProperty("removeAtStrike", p.ladder().removeAtStrike());
			l.addProperty("banAfterRemovals", p.ladder().banAfterRemovals());
			JsonArray d = new JsonArray();
			for (int x : p.ladder().banDays()) {
				d.add(x);
			}
			l.add("banDays", d);
			l.addProperty("strikeDecayDays", p.ladder().strikeDecayDays());
			o.add("ladder", l);
		}
		return o.toString();
	}

	private static JsonArray array(List<String> items) {
		JsonArray a = new JsonArray();
		for (String s : items) {
			a.add(s);
		}
		return a;
	}

	// ------------------------------------------------------------------
	// Disk cache (atomic temp-file + rename)
	// ------------------------------------------------------------------

	/** Writes the overlay to the config dir atomically; I/O errors are logged, not thrown. */
	static void saveDiskCache(Payload p) {
		Path target = defaultFile();
		if (target == null) {
			return;
		}

		try {
			if (target.getParent() != null) {
				Files.createDirectories(target.getParent());
			}
			// The temp file sits beside the target so the move stays on one filesystem. A reader
			// never sees a half-written cache, and a failed write leaves the previous file in
			// place.
			Path tmp = target.resolveSibling(target.getFileName() + ".tmp");
			Files.writeString(tmp, toJson(p), StandardCharsets.UTF_8);
			Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			LOGGER.debug("[DungeonTrain] live word list: failed to write {}: {}", target, e.toString());
		}
	}

	/** The config-dir cache file, or {@code null} when FML config paths are unavailable or fail. */
	private static Path defaultFile() {
		try {
			return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
		} catch (Throwable t) {
			return null;
		}
	}

	/** Test seam: inject a fully-formed overlay and clear the compiled snapshot. */
	static synchronized void setRelayForTest(Payload p) {
		relay = p == null ? Payload.EMPTY : p;
		// Passing null resets to EMPTY and re-enables the disk read on the next access.
		loaded = p != null; // explicit overlay → the disk cache is not read
		compiled = null;
	}
}
