package games.brennan.dungeontrain.moderation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * The punishment ladder: the relay's verdicts, and the local guess of where a strike lands before
 * the relay answers. Times are seconds left when answered: 0 (or absent) none, negative endless.
 */
public final class LiveModerationLadder {

	/** What the relay did with a strike; {@code NONE} also for an action this build does not know. */
	public enum Action {
		/**
		 * Parsing matches action names to these constants case-insensitively, so renaming a
		 * constant changes which relay strings map to it.
		 */
		NONE,
		WARN,
		MUTE,
		REMOVE,
		BAN
	}

	/** A message the relay cites for a verdict, with the terms that matched in it. */
	public record Evidence(String text, List<String> terms) {}

	/** One relay verdict; remaining times count from when it was received, which the caller keeps. */
	public record Verdict(Action action, int strikes, long muteSeconds, long banSeconds, boolean endStream,
		List<Evidence> evidence) {

		/** Ban seconds left at {@code nowMs}; {@link Long#MAX_VALUE} when permanent, 0 when over. */
		public long remainingAt(long nowMs, long receivedAtMs) {
			return left(banSeconds, nowMs, receivedAtMs);
		}

		/** Mute seconds left at {@code nowMs}; {@link Long#MAX_VALUE} when endless, 0 when not muted. */
		public long muteRemainingAt(long nowMs, long receivedAtMs) {
			return left(muteSeconds, nowMs, receivedAtMs);
		}

		/** Whether no ban is running at {@code nowMs} (a mute alone does not stop streaming). */
		public boolean mayStream(long nowMs, long receivedAtMs) {
			return remainingAt(nowMs, receivedAtMs) == 0;
		}

		private static long left(long seconds, long nowMs, long receivedAtMs) {
			// Any negative time means endless, whatever its size.
			if (seconds < 0) {
				return Long.MAX_VALUE;
			}
			// A clock stepping back must not lengthen the time left.
			long elapsed = Math.max(0L, nowMs - receivedAtMs) / 1000L;
			// Never negative: a 10 s time received 15 s ago gives 0, the same as none.
			return Math.max(0L, seconds - elapsed);
		}
	}

	private LiveModerationLadder() {}

	/** Where a strike lands locally, REMOVE or WARN; the relay's answer decides mutes and bans. */
	public static Action decideLocally(int strikesAfter, LiveWordList.Ladder ladder) {
		// The threshold is inclusive: with removeAtStrike 3, strikes 1 and 2 warn, and strike 3
		// and later remove.
		return strikesAfter >= ladder.removeAtStrike() ? Action.REMOVE : Action.WARN;
	}

	/** The relay's verdict; null when the body is not a JSON object, says {@code "ok": false}, or is malformed. */
	@Nullable
	public static Verdict parse(String responseBody) {
		try {
			JsonElement root = JsonParser.parseString(responseBody);
			if (!root.isJsonObject()) {
				return null;
			}
			JsonObject o = root.getAsJsonObject();
			// An absent "ok" counts as success; only an explicit false rejects the body.
			if (o.has("ok") && !o.get("ok").getAsBoolean()) {
				return null;
			}

			Action action = Action.NONE;
			if (o.has("action")) {
				String name = o.get("action").getAsString().toUpperCase(Locale.ROOT);
				// An unknown action string leaves NONE instead of failing the parse.
				for (Action a : Action.values()) {
					if (a.name().equals(name)) {
						action = a;
					}
				}
			}

			// Negative strike counts are clamped to 0. Mute and ban times are kept as sent, so a
			// negative value still means endless.
			return new Verdict(
				action,
				Math.max(0, o.has("strikes") ? o.get("strikes").getAsInt() : 0),
				o.has("muteSeconds") ? o.get("muteSeconds").getAsLong() : 0L,
				o.has("banSeconds") ? o.get("banSeconds").getAsLong() : 0L,
				o.has("endStream") && o.get("endStream").getAsBoolean(),
				evidence(o)
			);
		} catch (Exception e) {
			return null;
		}
	}

	private static List<Evidence> evidence(JsonObject o) {
		// Evidence is optional and read leniently: entries that are not objects or have no
		// primitive text are skipped rather than failing the verdict.
		if (!o.has("evidence") || !o.get("evidence").isJsonArray()) {
			return List.of();
		}

		List<Evidence> out = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray("evidence")) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject eo = e.getAsJsonObject();
			if (!eo.has("text") || !eo.get("text").isJsonPrimitive()) {
				continue;
			}

			List<String> terms = new ArrayList<>();
			if (eo.has("terms") && eo.get("terms").isJsonArray()) {
				for (JsonElement t : eo.getAsJsonArray("terms")) {
					// Nested values are dropped. Numbers and booleans are kept in their string
					// form.
					if (t.isJsonPrimitive()) {
						terms.add(t.getAsString());
					}
				}
			}
			out.add(new Evidence(eo.get("text").getAsString(), List.copyOf(terms)));
		}
		return List.copyOf(out);
	}
}
