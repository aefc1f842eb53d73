package games.brennan.dungeontrain;

import games.brennan.dungeontrain.advancement.ModAdvancementTriggers;
import games.brennan.dungeontrain.event.LiveModeration;
import games.brennan.dungeontrain.net.DungeonTrainNet;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * The mod's entry point, constructed by the host with the mod bus. It makes the registrations and
 * hookups that no other class makes for itself; the {@code @EventBusSubscriber} classes register
 * themselves.
 */
@Mod(DungeonTrain.MOD_ID)
public final class DungeonTrain {
    public static final String MOD_ID = "dungeontrain";

    public DungeonTrain(IEventBus modBus, ModContainer container) {
        ModAdvancementTriggers.TRIGGERS.register(modBus);
        DungeonTrainNet.register(modBus);
        LiveModeration.register();
    }

    /** True only in a development environment, as the host reports it. */
    public static boolean isDevBuild() {
        return !FMLEnvironment.production;
    }
}
