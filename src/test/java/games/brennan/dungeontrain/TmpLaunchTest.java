package games.brennan.dungeontrain;

import games.brennan.dungeontrain.mixin.PlayerAdvancementsVisibleAccessor;
import net.minecraft.server.PlayerAdvancements;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.Test;
import static org.junit.jupiter.api.Assertions.*;

class TmpLaunchTest {
    @Test
    void launches() {
        var h = StandInLauncher.start(Dist.CLIENT, false);
        assertTrue(DungeonTrain.isDevBuild());
        Object pa = new PlayerAdvancements();
        assertNotNull(((PlayerAdvancementsVisibleAccessor) pa).dungeontrain$getVisible());
    }
}
