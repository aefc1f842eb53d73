/*
 * Checks that starting the launcher on the client side builds the mod instance and registers its
 * event subscribers.
 */
package games.brennan.dungeontrain;

import games.brennan.dungeontrain.event.LiveChatCensorEvents;
import games.brennan.dungeontrain.event.LiveModeration;

import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The host's start: the launcher constructs the mod and registers its subscribers. */
class DungeonTrainTest {

    @Test
    void launcherLoadsTheModAndItsSubscribers() {
        StandInLauncher.Host host = StandInLauncher.start(Dist.CLIENT, false);
        assertInstanceOf(DungeonTrain.class, host.mod());
        // containsAll lets other subscribers be registered too; only these two are required.
        assertTrue(host.subscribers().containsAll(List.of(LiveModeration.class, LiveChatCensorEvents.class)));
    }
}
