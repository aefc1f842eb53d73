package games.brennan.dungeontrain.editor;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.EditorPlotPreviewPacket;
import games.brennan.dungeontrain.template.TemplateDecor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.slf4j.Logger;

/**
 * Composes the live-preview image for the player's current editor plot: captures
 * the plot's current contents and NbtIo-serializes it for
 * {@link EditorPlotPreviewPacket}.
 */
public final class EditorPlotPreviewCapture {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Vanilla op level (2) required to receive the preview. */
    private static final int PERMISSION_LEVEL = 2;

    private EditorPlotPreviewCapture() {}

    /**
     * Composes the live plot image for one op. {@link EditorPlotPreviewPacket#NONE}
     * when the player is not an op, the overworld is not an editor world, the plot
     * that resolves for the player is not the one with template {@code key}, the
     * serialized capture exceeds 921600 bytes, or capture/serialize fails.
     */
    public static EditorPlotPreviewPacket compose(ServerPlayer player, String key) {
        if (!player.hasPermissions(PERMISSION_LEVEL)) {
            return EditorPlotPreviewPacket.NONE;
        }
        ServerLevel level = player.getServer().overworld();
        if (!EditorWorldLayout.isEditorWorld(level)) {
            return EditorPlotPreviewPacket.NONE;
        }
        // An empty result means the player is not on the plot with that key.
        EditorPlotTransformer.Region region = EditorPlotTransformer.resolve(player, level)
            .filter(r -> r.key().equals(key)).orElse(null);
        if (region == null) {
            return EditorPlotPreviewPacket.NONE;
        }
        try {
            // Air is passed as the mask marker for the capture.
            var template = TemplateDecor.capture(level, region.origin(), region.size(), Blocks.AIR);
            CompoundTag tag = template.save(new CompoundTag());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            NbtIo.write(tag, new DataOutputStream(out));
            byte[] bytes = out.toByteArray();
            // Captures over 921600 bytes are dropped rather than sent; the limit applies to the
            // serialized NBT, not the block count.
            if (bytes.length > 921600) {
                return EditorPlotPreviewPacket.NONE;
            }
            return new EditorPlotPreviewPacket(true, bytes);
        } catch (RuntimeException | IOException e) {
            LOGGER.warn("[DungeonTrain] Live plot preview failed for {}: {}",
                region.name(), e.toString());
            return EditorPlotPreviewPacket.NONE;
        }
    }
}
