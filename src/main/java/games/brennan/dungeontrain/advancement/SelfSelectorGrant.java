package games.brennan.dungeontrain.advancement;

import java.util.function.BooleanSupplier;

/**
 * Whether the advancement self-selector may grant through the server's advancement command. Only the
 * client sees its command tree, so it hands the check in; with none, the command is unavailable.
 */
public final class SelfSelectorGrant {

    /**
     * Volatile because the client installs the check from its side. Until then every query answers
     * false.
     */
    private static volatile BooleanSupplier clientCheck = () -> false;

    private SelfSelectorGrant() {}

    public static void setClientCheck(BooleanSupplier check) {
        clientCheck = check;
    }

    public static boolean commandAvailable() {
        return clientCheck.getAsBoolean();
    }
}
