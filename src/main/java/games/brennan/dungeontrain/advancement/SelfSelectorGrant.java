package games.brennan.dungeontrain.advancement;

import java.util.function.BooleanSupplier;

/**
 * The advancement self-selector's grant path: it can grant through the server's advancement command
 * only when the server exposes that command to the player. Only the client can see the command tree
 * it was sent, so it hands that check in through {@link #setClientCheck}; with none, the command is
 * taken as unavailable.
 */
public final class SelfSelectorGrant {

    private static volatile BooleanSupplier clientCheck = () -> false;

    private SelfSelectorGrant() {}

    public static void setClientCheck(BooleanSupplier check) {
        clientCheck = check;
    }

    /** Whether the self-selector may grant through the advancement command. */
    public static boolean commandAvailable() {
        return clientCheck.getAsBoolean();
    }
}
