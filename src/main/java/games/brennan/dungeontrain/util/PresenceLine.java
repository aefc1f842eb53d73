package games.brennan.dungeontrain.util;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.Locale;

import net.minecraft.network.chat.Component;

/** Pieces of the presence lines, such as how long ago something happened. */
public final class PresenceLine {

    private static final String KEY = "presence.dungeontrain.duration.";

    private PresenceLine() {}

    /** The duration in its largest whole unit, floored, written for {@code locale}; callers round up first. */
    public static Component agoComponent(String locale, Duration duration) {
        // toDays floors, so 47 hours reads as 1 day.
        long days = duration.toDays();
        long hours = duration.toHours();
        String unit;
        long n;
        if (days > 0) {
            unit = "day";
            n = days;
        } else if (hours > 0) {
            unit = "hour";
            n = hours;
        } else {
            unit = "minute";
            // A negative duration shows as 0 minutes.
            n = Math.max(0, duration.toMinutes());
        }
        // Game locale codes use underscores, and forLanguageTag needs hyphens, for example en_us
        // to en-us.
        String number = NumberFormat.getIntegerInstance(Locale.forLanguageTag(locale.replace('_', '-'))).format(n);
        // Only n == 1 takes the singular key. Zero, like 2, takes the plural key ending in "s".
        return Component.translatable(KEY + unit + (n == 1 ? "" : "s"), number);
    }
}
