package games.brennan.dungeontrain.moderation;

/** When live moderation applies: whenever text can reach a live audience. */
public final class LiveModerationScope {

	private LiveModerationScope() {}

	/** Client chat: while streaming, or while the chat bridge relays it to a stream's chat. */
	public static boolean clientActive(boolean streaming, boolean chatBridgeConnected) {
		// Either condition is enough, so bridged chat is moderated even when the player is not
		// streaming.
		return streaming || chatBridgeConnected;
	}

	/** Book fields: only while streaming, since a book is seen on screen and never bridged. */
	public static boolean bookFieldActive(boolean streaming) {
		return streaming;
	}

	/** Server chat: while anyone on the server is live, as any message may be on stream. */
	public static boolean serverActive(boolean anyoneLive) {
		// Whether anyone is live is decided by the caller; this only names the rule.
		return anyoneLive;
	}

	/** A client-reported strike counts while anyone is live, or when the reporter wears a TV (which shows a live feed). */
	public static boolean clientStrikeActive(boolean anyoneLive, boolean wearingTv) {
		return anyoneLive || wearingTv;
	}
}
