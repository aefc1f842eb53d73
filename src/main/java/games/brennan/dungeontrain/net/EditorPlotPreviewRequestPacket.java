/*
 * Carries one template key from client to server, where the handler composes a plot preview for
 * the sending player and sends it straight back to that same player.
 */
package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.editor.EditorPlotPreviewCapture;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client to server: asks for the live preview of the plot with the given template key that the sender is on; answered with an {@link EditorPlotPreviewPacket}. */
public record EditorPlotPreviewRequestPacket(String key) implements CustomPacketPayload {

    public static final Type<EditorPlotPreviewRequestPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath(DungeonTrain.MOD_ID, "editor_plot_preview_request"));

    /**
     * The key is the whole wire form: one UTF string, read back in the order it was written.
     */
    public static final StreamCodec<FriendlyByteBuf, EditorPlotPreviewRequestPacket> STREAM_CODEC =
        StreamCodec.of((buf, p) -> buf.writeUtf(p.key()), buf -> new EditorPlotPreviewRequestPacket(buf.readUtf()));

    @Override
    public Type<EditorPlotPreviewRequestPacket> type() {
        return TYPE;
    }

    static void handle(EditorPlotPreviewRequestPacket packet, IPayloadContext context) {
        // Only a server player gets an answer; with any other context player the packet is dropped
        // and no reply is sent.
        if (context.player() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, EditorPlotPreviewCapture.compose(player, packet.key()));
        }
    }
}
