package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's advancement triggers; each fires with an action string that criteria wait for. */
public final class ModAdvancementTriggers {
    /**
     * The entry point registers this on the mod bus. Advancement files name the trigger ids below
     * under the mod namespace, so renaming one breaks every criterion that uses it.
     */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, DungeonTrain.MOD_ID);

    /** Editor work, such as saving a track, pillar, stair or tunnel plot. */
    public static final DeferredHolder<CriterionTrigger<?>, ActionTrigger> EDITOR_ACTION =
            TRIGGERS.register("editor_action", ActionTrigger::new);

    /** Play, such as a knockback slime hit. */
    public static final DeferredHolder<CriterionTrigger<?>, ActionTrigger> GAMEPLAY_ACTION =
            TRIGGERS.register("gameplay_action", ActionTrigger::new);

    private ModAdvancementTriggers() {}
}
