package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.ChatClickActions;

/** The offer to take over a live stream, shown in chat with Accept and Decline; the answer goes to the relay. */
public final class LiveTakeoverOffer {

    static final String CLICK_ACTION = "live-takeover";
    static final String RELAY_PATH = "/live/takeover/answer";

    private LiveTakeoverOffer() {}

    /** Binds the buttons; a click's arguments are [accept or decline, offer id]. */
    public static void registerClicks() {
        ChatClickActions.register(CLICK_ACTION, args -> {
            // Clicks with fewer than two arguments are dropped. The offer id goes under "offer"
            // and the accept or decline word under "answer".
            if (args.size() >= 2) LiveRelayAnswer.post(RELAY_PATH, "offer", args.get(1), "answer", args.get(0));
        });
    }
}
