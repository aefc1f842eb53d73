/*
 * register must be given the mod event bus before payload registration fires; onRegisterPayloads
 * then declares four payloads, three sent from client to server and one from server to client,
 * each with its codec and handler. sendToServer forwards a payload from client code.
 */
package games.brennan.dungeontrain.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** The mod's networking: registers its payloads with the host and sends them. */
public final class DungeonTrainNet {

    /**
     * All four payloads are registered under this single version string.
     */
    private static final String VERSION = "1";

    private DungeonTrainNet() {}

    public static void register(IEventBus modBus) {
        modBus.addListener(RegisterPayloadHandlersEvent.class, DungeonTrainNet::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Direction decides where a handler runs: playToServer handlers run on the server for
        // client packets, playToClient the reverse.
        event.registrar(VERSION)
            .playToServer(LiveModerationStrikePacket.TYPE, LiveModerationStrikePacket.STREAM_CODEC,
                LiveModerationStrikePacket::handle)
            .playToServer(BugReportLogsPacket.TYPE, BugReportLogsPacket.STREAM_CODEC, BugReportLogsPacket::handle)
            .playToServer(EditorPlotPreviewRequestPacket.TYPE, EditorPlotPreviewRequestPacket.STREAM_CODEC,
                EditorPlotPreviewRequestPacket::handle)
            .playToClient(EditorPlotPreviewPacket.TYPE, EditorPlotPreviewPacket.STREAM_CODEC,
                EditorPlotPreviewPacket::handle);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }
}
