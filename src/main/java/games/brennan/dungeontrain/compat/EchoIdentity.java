package games.brennan.dungeontrain.compat;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/** Tells a player's Echo slime: it carries its owner's id in its persistent data. */
public final class EchoIdentity {
    public static final String OWNER_TAG = "dungeontrain_echo_owner";

    private EchoIdentity() {}

    public static boolean isOwnEcho(LivingEntity entity, UUID playerUuid) {
        CompoundTag data = entity.getPersistentData();
        // Entities without the tag never count as an Echo.
        return data.hasUUID(OWNER_TAG) && data.getUUID(OWNER_TAG).equals(playerUuid);
    }
}
