package games.brennan.dungeontrain.moderation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * The punishment ladder as seen by the mod: the relay's verdicts, parsed from its strike and
 * status answers, and the local guess of where a strike lands before the relay answers.
 *
 * <p>The relay's answer has the shape
 * <pre>{"ok": true, "action": "mute", "strikes": 3, "muteSeconds": 600, "banSeconds": 0,
 *  "endStream": false, "evidence": [{"text": "...", "terms": ["..."]}]}</pre>
 * Times are seconds left when the answer was given: {@code 0} (or absent) for none, negative
 * for endless.</p>
 */
public final class LiveModerationLadder {

	/** What the relay did with a strike. */
	public enum Action {
		/** Nothing, or an action this build does not know. */
		NONE,
		/** The strike was counted and the player warned. */
		WARN,
		/** The player may not chat for a while. */
		MUTE,
		/** The player's stream was ended and they were taken off the feed. */
		REMOVE,
		/** The player may not stream until the ban runs out. */
		BAN
	}

	/** A message the relay cites for a verdict, with the terms that matched in it. */
	public record Evidence(String text, List<String> terms) {}

	/**
	 * One relay verdict. Remaining times count from the instant the verdict was received,
	 * which the caller keeps beside it.
	 *
	 * @param muteSeconds mute seconds left when received; 0 none, negative endless
	 * @param banSeconds  ban seconds left when received; 0 none, negative permanent
	 * @param endStream   whether a mute also ends the current stream
	 */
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
			if (seconds < 0) {
				return Long.MAX_VALUE;
			}
			// A clock stepping back must not lengthen the time left.
			long elapsed = Math.max(0L, nowMs - receivedAtMs) / 1000L;
			return Math.max(0L, seconds - elapsed);
		}
	}

	private LiveModerationLadder() {}

	/**
	 * Where a strike lands on the local ladder: {@link Action#REMOVE} once {@code strikesAfter}
	 * reaches the ladder's removal strike, else {@link Action#WARN}. The relay's answer decides
	 * mutes and bans.
	 */
	public static Action decideLocally(int strikesAfter, LiveWordList.Ladder ladder) {
		return strikesAfter >= ladder.removeAtStrike() ? Action.REMOVE : Action.WARN;
	}

	/**
	 * Parses the relay's verdict; {@code null} when the body is not a JSON object, says
	 * {@code "ok": false}, or has a field of the wrong kind. An unknown action reads as
	 * {@link Action#NONE}; malformed evidence entries are skipped.
	 */
	@Nullable
	public static Verdict parse(String responseBody) {
		try {
			JsonElement root = JsonParser.parseString(responseBody);
			if (!root.isJsonObject()) {
				return null;
			}
			JsonObject o = root.getAsJsonObject();
			if (o.has("ok") && !o.get("ok").getAsBoolean()) {
				return null;
			}

			Action action = Action.NONE;
			if (o.has("action")) {
				String name = o.get("action").getAsString().toUpperCase(Locale.ROOT);
				for (Action a : Action.values()) {
					if (a.name().equals(name)) {
						action = a;
					}
				}
			}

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

	/** The {@code evidence} array; entries without a string {@code text} are skipped. */
	private static List<Evidence> evidence(JsonObject o) {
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
