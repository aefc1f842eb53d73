package games.brennan.dungeontrain;

import net.neoforged.fml.loading.StandInLauncher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;
import org.spongepowered.asm.mixin.Mixins;

/** Boots Mixin once, before any test class (and so any mixin target) loads. */
public final class MixinBootListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Mixin must be booted before any target class loads; a class loaded earlier cannot be
        // transformed.
        StandInLauncher.bootMixins();
        // The popup tests' clock (see testmixin.PopupClockMixin).
        Mixins.addConfiguration("dungeontrain-test.mixins.json");
    }
}
