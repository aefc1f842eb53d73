package games.brennan.dungeontrain.advancement;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/** A criterion trigger keyed by an action string. */
public final class ActionTrigger implements CriterionTrigger<String> {

    /** Awards the player every criterion of this trigger whose action is {@code action}. */
    public void trigger(ServerPlayer player, String action) {
    }
}
