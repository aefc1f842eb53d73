package games.brennan.dungeontrain.client.links;

import javax.annotation.Nullable;

/** The mod's official web links, set as system properties rather than fixed; none by default. */
public final class OfficialLinks {

    /**
     * Read with System.getProperty, so either a JVM -D option or a System.setProperty call at
     * runtime sets it.
     */
    static final String REWARDS_PAY_PROPERTY = "dungeontrain.rewardsPayUrl";

    private OfficialLinks() {}

    /** The rewards paylink base URL, or null (giving closed); read on each call so a change applies at once. */
    @Nullable
    public static String rewardsPay() {
        // The value is only stripped, never checked as a URL.
        String url = System.getProperty(REWARDS_PAY_PROPERTY);
        // A blank setting counts as none, so an emptied launch option cannot open giving.
        return url == null || url.isBlank() ? null : url.strip();
    }
}
