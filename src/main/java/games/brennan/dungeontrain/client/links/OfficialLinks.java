package games.brennan.dungeontrain.client.links;

import javax.annotation.Nullable;

/**
 * The mod's official web links that are settings rather than fixed addresses. None is set by
 * default: a build or a launch that offers them passes them as system properties.
 */
public final class OfficialLinks {

    /** System property holding the community rewards paylink base URL. */
    static final String REWARDS_PAY_PROPERTY = "dungeontrain.rewardsPayUrl";

    private OfficialLinks() {}

    /**
     * The paylink base URL for community rewards, or null when none is configured, which closes
     * giving for every reward. Read on each call so a changed setting applies at once.
     */
    @Nullable
    public static String rewardsPay() {
        String url = System.getProperty(REWARDS_PAY_PROPERTY);
        // A blank setting counts as none, so an emptied launch option cannot open giving.
        return url == null || url.isBlank() ? null : url.strip();
    }
}
