package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.config.ClientDisplayConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Starts the mod once per JVM as a development client, with its config folder in a fresh temporary folder. */
public final class ClientHarness {
    /** The client's config folder for this JVM. */
    public static Path configDir;

    private ClientHarness() {}

    /**
     * synchronized so two callers can never create two config folders.
     */
    public static synchronized Minecraft start() {
        // The folder is chosen once per JVM, and later calls keep it.
        if (configDir == null) {
            try {
                configDir = Files.createTempDirectory("dt-client");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Set before the launcher starts, so the mod's config reads from this folder.
            System.setProperty("dungeontrain.configDir", configDir.toString());
            ClientDisplayConfig.isNpsRecommendedHigh(); // read now, while the property points here
        }
        StandInLauncher.start(Dist.CLIENT, false);
        return Minecraft.getInstance();
    }

    /** The newest chat line's text. */
    public static String lastChat() {
        List<Component> lines = Minecraft.getInstance().gui.getChat().messages();
        // An empty chat gives "", so endsWith and startsWith checks fail instead of throwing.
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1).getString();
    }

    /** Runs the client's queued work until {@code done} holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline of 10 000 ms. A condition already true returns at once without
        // running any tasks.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Minecraft.getInstance().runAllTasks();
            Thread.sleep(25);
        }
    }

    /** Posts {@code n} client ticks. */
    public static void ticks(int n) {
        // Only the Post phase is posted; handlers that listen on Pre never run.
        for (int i = 0; i < n; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Sets a private static field, so a test starts from a fresh session's state whatever ran before it. */
    public static void setStatic(Class<?> owner, String field, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            // The null receiver works because the field is static. Any lookup or access failure is
            // rethrown unchecked.
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
