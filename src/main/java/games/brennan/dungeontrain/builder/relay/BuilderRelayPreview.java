/*
 * Turns a received template preview back into its tag by reading the bytes as uncompressed NBT; an
 * absent, empty or unreadable payload yields null rather than an exception.
 */
package games.brennan.dungeontrain.builder.relay;

import com.mojang.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

import org.slf4j.Logger;

/** Template previews as they travel: a template's tag as uncompressed NBT bytes. */
public final class BuilderRelayPreview {
    private static final Logger LOGGER = LogUtils.getLogger();

    private BuilderRelayPreview() {}

    public static @Nullable CompoundTag decode(@Nullable byte[] payload) {
        // Null and zero-length payloads return before any stream is opened.
        if (payload == null || payload.length == 0) return null;
        try {
            return NbtIo.read(new DataInputStream(new ByteArrayInputStream(payload)));
        } catch (IOException e) {
            LOGGER.warn("[DungeonTrain] Unreadable template preview ({} bytes): {}", payload.length, e.toString());
            return null;
        }
    }
}
