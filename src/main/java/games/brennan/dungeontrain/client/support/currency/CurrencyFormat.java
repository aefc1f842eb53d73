package games.brennan.dungeontrain.client.support.currency;

import net.minecraft.network.chat.Component;

/** Short price texts for the rewards screen. */
public final class CurrencyFormat {

    private CurrencyFormat() {}

    /** A live amount, such as a raised total, which has no translated line. */
    public static Component amount(int aud) {
        // Not translated, so every language shows the same digits.
        return Component.literal(DisplayCurrency.AUD.format(aud));
    }

    /** A catalogue price: the translated line gets the amount as argument, so each language places it. */
    public static Component amount(int costAud, String fallbackTranslationKey) {
        // The key's line must take one argument, the formatted amount.
        return Component.translatable(fallbackTranslationKey, DisplayCurrency.AUD.format(costAud));
    }
}
