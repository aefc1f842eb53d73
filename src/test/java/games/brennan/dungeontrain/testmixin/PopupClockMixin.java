package games.brennan.dungeontrain.testmixin;

import games.brennan.dungeontrain.client.moty.ModOfTheYearPopupHandler;
import games.brennan.dungeontrain.client.moty.ModOfTheYearPopupHandlerTest;

import java.time.LocalDate;
import java.time.ZoneId;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Test clock for the Mod of the Year popup: the contest windows are fixed dates, so the popup tests
 * set the day the handler sees instead of depending on the day they run.
 */
@Mixin(ModOfTheYearPopupHandler.class)
abstract class PopupClockMixin {
    /**
     * Only the LocalDate.now(ZoneId) call inside nextAsk is replaced.
     */
    @Redirect(method = "nextAsk", at = @At(value = "INVOKE",
            target = "Ljava/time/LocalDate;now(Ljava/time/ZoneId;)Ljava/time/LocalDate;"))
    private static LocalDate dungeontrainTest$today(ZoneId zone) {
        LocalDate fixed = ModOfTheYearPopupHandlerTest.today;
        // With no date set, the real clock in the given zone is used, so tests that set none are
        // unaffected.
        return fixed != null ? fixed : LocalDate.now(zone);
    }
}
