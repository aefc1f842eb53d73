package games.brennan.dungeontrain.advancement;

import java.util.Locale;

/** The Enchiridion's photo advancements, {@code enchiridion/<album>/...}, grouped by album. */
public final class EnchiridionAdvancements {
    private EnchiridionAdvancements() {}

    public enum Album {
        /** One photo of each mob: progress is "N of M" subjects. */
        MOBS(false),
        /** Selfies counted toward open-ended tiers: progress is a running count. */
        SELFIES(true);

        private final boolean counts;

        Album(boolean counts) {
            this.counts = counts;
        }
    }

    /**
     * "enchiridion/mobs/zombie" gives MOBS. A path outside enchiridion, one that is too short, or
     * one with an unknown or differently cased album gives null.
     */
    public static Album albumOf(String advancementPath) {
        String[] parts = advancementPath.split("/");
        if (parts.length < 2 || !parts[0].equals("enchiridion")) {
            return null;
        }
        for (Album album : Album.values()) {
            if (album.name().toLowerCase(Locale.ROOT).equals(parts[1])) {
                return album;
            }
        }
        return null;
    }

    /**
     * Null-safe: a null album is not a count album.
     */
    public static boolean isCountAlbum(Album album) {
        return album != null && album.counts;
    }
}
