package games.brennan.dungeontrain.client.support.currency;

import java.util.Locale;

/** A currency prices are shown in, with its symbol. Reward prices are set in Australian dollars. */
public enum DisplayCurrency {
    /**
     * Whole dollars only; amounts have no cents, and -5 shows as $-5.
     */
    AUD("$");

    private final String symbol;

    DisplayCurrency(String symbol) {
        this.symbol = symbol;
    }

    /** 1250 gives {@code $1,250}; callers append the code where two dollar currencies could be confused. */
    public String format(int amount) {
        // Locale.ROOT keeps the separator a comma whatever the JVM's locale.
        return String.format(Locale.ROOT, "%s%,d", symbol, amount);
    }
}
