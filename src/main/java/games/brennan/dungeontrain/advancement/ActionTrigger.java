/*
 * A criterion trigger whose conditions reduce to one optional action string. Firing it walks every
 * loaded advancement and awards each criterion that is bound to this trigger instance and whose
 * action matches the fired one or is absent.
 */
package games.brennan.dungeontrain.advancement;

import com.google.gson.JsonObject;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A criterion trigger keyed by an action string; a criterion with no {@code action} condition matches every action. */
public final class ActionTrigger implements CriterionTrigger<String> {

    @Override
    public String decode(JsonObject conditions) {
        // A missing "action" key decodes to null, which trigger treats as a wildcard matching any
        // action.
        return conditions.has("action") ? conditions.get("action").getAsString() : null;
    }

    public void trigger(ServerPlayer player, String action) {
        MinecraftServer server = player.getServer();
        // A player with no server has no advancement set to scan, so nothing is awarded.
        if (server == null) {
            return;
        }
        for (AdvancementHolder holder : server.getAdvancements().getAllAdvancements()) {
            for (Map.Entry<String, Criterion<?>> criterion : holder.value().criteria().entrySet()) {
                Criterion<?> c = criterion.getValue();
                // Compared by identity with this, so criteria of the other registered
                // ActionTrigger never fire here; firing action "x" awards criteria with action "x"
                // or none, but not one with action "y".
                if (c.trigger() == this && (c.triggerInstance() == null || c.triggerInstance().equals(action))) {
                    player.getAdvancements().award(holder, criterion.getKey());
                }
            }
        }
    }
}
