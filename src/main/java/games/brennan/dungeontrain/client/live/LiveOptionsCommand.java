package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.ChatClickActions;

/** The live-options chat lines; each button sets one of the player's live-feed options, kept by the relay. */
public final class LiveOptionsCommand {

    static final String CLICK_ACTION = "live-options";
    static final String RELAY_PATH = "/live/options";

    private LiveOptionsCommand() {}

    /** Binds the buttons; a click's arguments are [option, value]. */
    public static void registerClicks() {
        ChatClickActions.register(CLICK_ACTION, args -> {
            // Clicks with fewer than two arguments are dropped; extra arguments are ignored.
            if (args.size() >= 2) LiveRelayAnswer.post(RELAY_PATH, "option", args.get(0), "value", args.get(1));
        });
    }
}
