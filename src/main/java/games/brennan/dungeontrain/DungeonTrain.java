/*
 * Sets the mod up at load time. The constructor registers the advancement triggers, networking,
 * items and menu types on the mod bus and starts live moderation. It adds the player-mob surface
 * bridge only beside that mod. It also puts two listeners on the game bus: one gives each joining
 * mob its dig goal, and one fetches and applies advancement awards for each server player who logs
 * in.
 */
package games.brennan.dungeontrain;

import games.brennan.dungeontrain.advancement.AdvancementAwards;
import games.brennan.dungeontrain.advancement.ModAdvancementTriggers;
import games.brennan.dungeontrain.combat.MobDigGoal;
import games.brennan.dungeontrain.compat.PlayerMobRigSurfaceBridge;
import games.brennan.dungeontrain.event.LiveModeration;
import games.brennan.dungeontrain.item.ModItems;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.registry.ModMenuTypes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The mod's entry point: the registrations and hookups no other class makes for itself. */
@Mod(DungeonTrain.MOD_ID)
public final class DungeonTrain {
    public static final String MOD_ID = "dungeontrain";

    public DungeonTrain(IEventBus modBus, ModContainer container) {
        ModAdvancementTriggers.TRIGGERS.register(modBus);
        DungeonTrainNet.register(modBus);
        LiveModeration.register();
        ModItems.ITEMS.register(modBus);
        ModMenuTypes.MENUS.register(modBus);
        // The bridge is called only when a mod with id "playermob" is loaded, so a game without it
        // never touches the bridge.
        if (ModList.get().isLoaded("playermob")) {
            PlayerMobRigSurfaceBridge.install();
        }
        // Mobs with a dig tier (and player-mobs) dig toward targets they cannot reach.
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, e -> {
            // Fires for every entity joining a level, so entities that are not Mob instances are
            // filtered out before the goal is attached.
            if (e.getEntity() instanceof Mob mob) {
                MobDigGoal.attach(mob);
            }
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, e -> {
            // Only a ServerPlayer is passed on, because the award lookup works on the server-side
            // player.
            if (e.getEntity() instanceof ServerPlayer player) {
                AdvancementAwards.fetchAndApply(player);
            }
        });
    }

    /**
     * True in a development environment, where the loader reports production as false.
     */
    public static boolean isDevBuild() {
        return !FMLEnvironment.production;
    }
}
