package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.ChatClickActions;

/** The chat lines of a running stream takeover; their buttons (such as End) go to the relay. */
public final class LiveTakeoverChat {

    static final String CLICK_ACTION = "live-takeover-chat";
    static final String RELAY_PATH = "/live/takeover/chat";

    private LiveTakeoverChat() {}

    /** Binds the buttons; a click's arguments are [action, takeover id]. */
    public static void registerClicks() {
        ChatClickActions.register(CLICK_ACTION, args -> {
            // Clicks with fewer than two arguments are dropped. The takeover id goes under
            // "takeover" and the action under "action".
            if (args.size() >= 2) LiveRelayAnswer.post(RELAY_PATH, "takeover", args.get(1), "action", args.get(0));
        });
    }
}
