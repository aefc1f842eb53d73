package games.brennan.dungeontrain.client.live;

/** The bridge relaying this client's chat to a stream's chat, so typing can reach an audience without streaming. */
public final class LiveChatBridge {

    /**
     * Volatile, so a change from one thread is seen by readers on others without locking.
     */
    private static volatile boolean connected;

    private LiveChatBridge() {}

    public static boolean connected() {
        return connected;
    }

    public static void setConnected(boolean value) {
        connected = value;
    }
}
