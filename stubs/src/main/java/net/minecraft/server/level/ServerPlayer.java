// Stand-in for Minecraft's ServerPlayer: a player on the server, who keeps the system lines sent to them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/** A connected player on the server. */
public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final List<Component> systemMessages = new ArrayList<>();

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public void sendSystemMessage(Component message) { systemMessages.add(message); }

    public List<Component> systemMessages() { return systemMessages; }

    private final ClientInformation clientInformation = ClientInformation.createDefault();

    public ClientInformation clientInformation() { return clientInformation; }

    /** Packets sent to it are kept so a run can read them. */
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();
    private float yRot;

    /**
     * The pitch is ignored here; the game sets xRot as well.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        setLevel(level);
        setPos(x, y, z);
        this.yRot = yRot;
    }

    public float getYRot() { return yRot; }

    /** 0 for everyone, 2 and up for ops. */
    private int permissionLevel;

    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }
}
