/*
 * On the wire the packet is a found flag followed by a length-prefixed byte array. NONE stands for
 * the not-found case with an empty array. On the client, handle passes the whole packet to
 * LivePlotPreview, which reads found and template.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.client.builder.LivePlotPreview;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server to client: an op's current editor plot as the uncompressed NBT of its template (empty when not found). */
public record EditorPlotPreviewPacket(boolean found, byte[] template) implements CustomPacketPayload {

    public static final EditorPlotPreviewPacket NONE = new EditorPlotPreviewPacket(false, new byte[0]);

    public static final Type<EditorPlotPreviewPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath(DungeonTrain.MOD_ID, "editor_plot_preview"));

    public static final StreamCodec<FriendlyByteBuf, EditorPlotPreviewPacket> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> buf.writeBoolean(p.found()).writeByteArray(p.template()),
        buf -> new EditorPlotPreviewPacket(buf.readBoolean(), buf.readByteArray()));

    @Override
    public Type<EditorPlotPreviewPacket> type() {
        return TYPE;
    }

    static void handle(EditorPlotPreviewPacket packet, IPayloadContext context) {
        // The found flag is not checked here; the packet goes on unchanged.
        LivePlotPreview.accept(packet);
    }
}
