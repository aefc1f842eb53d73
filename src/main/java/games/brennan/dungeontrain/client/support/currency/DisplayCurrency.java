package games.brennan.dungeontrain.client.support.currency;

import java.util.Locale;

/** A currency prices are shown in, with its symbol. Reward prices are set in Australian dollars. */
public enum DisplayCurrency {
    AUD("$");

    private final String symbol;

    DisplayCurrency(String symbol) {
        this.symbol = symbol;
    }

    /**
     * A whole amount with the symbol and thousands separators, without the currency code, which
     * callers append where two dollar currencies could be confused: 1250 gives {@code $1,250}.
     */
    public String format(int amount) {
        // Locale.ROOT keeps the separator a comma whatever the JVM's locale.
        return String.format(Locale.ROOT, "%s%,d", symbol, amount);
    }
}
