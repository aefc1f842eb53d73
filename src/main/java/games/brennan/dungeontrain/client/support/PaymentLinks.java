package games.brennan.dungeontrain.client.support;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Builds the payment pages' URLs from a configured paylink base. */
public final class PaymentLinks {

    private PaymentLinks() {}

    /** The base with a {@code reward} query parameter, joined with {@code &} when it already has a query. */
    public static String rewardUrl(String base, String rewardId) {
        String sep = base.contains("?") ? "&" : "?";
        // Only the reward id is encoded. For example, "a b&c" becomes "a+b%26c", so it cannot
        // break the query.
        return base + sep + "reward=" + URLEncoder.encode(rewardId, StandardCharsets.UTF_8);
    }
}
