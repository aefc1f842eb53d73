package games.brennan.dungeontrain.client.version;

/** Helpers for semantic version strings such as {@code v1.12.3-beta+7}. */
public final class SemverCompare {

    private SemverCompare() {}

    /** Drops a leading {@code v} or {@code V}, as release tags often carry one. */
    public static String stripV(String version) {
        // An empty string comes back as is. Only one v is dropped, so "vv1" gives "v1".
        return !version.isEmpty() && (version.charAt(0) == 'v' || version.charAt(0) == 'V')
                ? version.substring(1) : version;
    }
}
