package games.brennan.dungeontrain.moderation;

/**
 * When live moderation applies: moderation follows whatever can reach a live audience.
 * Pure gates, fed by the callers' live state.
 */
public final class LiveModerationScope {

	private LiveModerationScope() {}

	/**
	 * Client chat (sent messages and the input box): while streaming, or while the chat bridge
	 * relays this client's chat to the stream's chat even when it is not streaming itself.
	 */
	public static boolean clientActive(boolean streaming, boolean chatBridgeConnected) {
		return streaming || chatBridgeConnected;
	}

	/** Book fields: only while streaming, since a book is seen on screen and never bridged. */
	public static boolean bookFieldActive(boolean streaming) {
		return streaming;
	}

	/** Server chat: while anyone on the server is live, as any message may be on stream. */
	public static boolean serverActive(boolean anyoneLive) {
		return anyoneLive;
	}

	/**
	 * Whether a client-reported strike counts: while anyone on the server is live, or when the
	 * reporter wears a TV, which shows a live feed and so puts the player in front of one.
	 */
	public static boolean clientStrikeActive(boolean anyoneLive, boolean wearingTv) {
		return anyoneLive || wearingTv;
	}
}
