package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.ChatClickActions;

/** The chat lines announcing a viewer's gift; their buttons (such as Thank) go to the relay. */
public final class LiveGiftClient {

    static final String CLICK_ACTION = "live-gift";
    static final String RELAY_PATH = "/live/gift";

    private LiveGiftClient() {}

    /** Binds the buttons; a click's arguments are [action, gift id]. */
    public static void registerClicks() {
        ChatClickActions.register(CLICK_ACTION, args -> {
            // Clicks with fewer than two arguments are dropped. The gift id goes under "gift" and
            // the action under "action".
            if (args.size() >= 2) LiveRelayAnswer.post(RELAY_PATH, "gift", args.get(1), "action", args.get(0));
        });
    }
}
