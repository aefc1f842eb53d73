package games.brennan.dungeontrain.editor;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Each player's way back out of the editor: where they were before they first entered a plot. */
public final class EditorSessions {

    public record Return(Level level, Vec3 position) {}

    private static final Map<UUID, Return> RETURNS = new ConcurrentHashMap<>();

    private EditorSessions() {}

    /** Records where {@code player} is, unless a way back is already held: walking on between plots must not replace the way out. */
    public static void rememberReturn(ServerPlayer player) {
        // putIfAbsent keeps the first recorded position across later calls.
        RETURNS.putIfAbsent(player.getUUID(), new Return(player.level(), player.position()));
    }

    /**
     * Empty when no way back has been recorded for this player.
     */
    public static Optional<Return> returnOf(ServerPlayer player) {
        return Optional.ofNullable(RETURNS.get(player.getUUID()));
    }
}
