package games.brennan.dungeontrain.client.live;

/**
 * The bridge that relays this client's chat to a stream's chat. While it is connected, what the
 * player types can reach a live audience even when they are not streaming themselves.
 */
public final class LiveChatBridge {

    /** Set by the bridge's connection as it opens and closes, read from the render thread. */
    private static volatile boolean connected;

    private LiveChatBridge() {}

    /** Whether this client's chat is being relayed to a stream right now. */
    public static boolean connected() {
        return connected;
    }

    /** Records the bridge opening ({@code true}) or closing. */
    public static void setConnected(boolean value) {
        connected = value;
    }
}
