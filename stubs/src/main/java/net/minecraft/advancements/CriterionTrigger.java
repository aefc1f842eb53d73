// Stand-in for Minecraft's CriterionTrigger: a kind of advancement criterion that game code fires.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

/** A criterion trigger, registered in the trigger registry. */
public interface CriterionTrigger<T> {

    /** Reads a criterion's {@code conditions} object from an advancement file. */
    T decode(JsonObject conditions);
}
