/*
 * The codec writes the label, the spec, then the log count and each log's name and text, and reads
 * them back in that same order. On the server, handle builds a JSON body from the packet and the
 * sender's identity and queues it on the relay outbox without waiting.
 */
package games.brennan.dungeontrain.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.net.relay.RelayOutbox;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client to server: a bug or lag report with logs and specs, handed on to the relay tagged with the
 * sender, as only the server holds the relay connection players are known by.
 */
public record BugReportLogsPacket(String label, String spec, List<LogBlob> logs) implements CustomPacketPayload {

    static final String RELAY_PATH = "/bug-report";

    public static final Type<BugReportLogsPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath(DungeonTrain.MOD_ID, "bug_report_logs"));

    /**
     * Writer and reader must keep the same field order; changing one alone would shift every later
     * field.
     */
    public static final StreamCodec<FriendlyByteBuf, BugReportLogsPacket> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> {
            buf.writeUtf(p.label());
            buf.writeUtf(p.spec());
            buf.writeCollection(p.logs(), (b, log) -> b.writeUtf(log.name()).writeUtf(log.text()));
        },
        buf -> new BugReportLogsPacket(buf.readUtf(), buf.readUtf(),
            buf.readList(b -> new LogBlob(b.readUtf(), b.readUtf()))));

    public record LogBlob(String name, String text) {}

    @Override
    public Type<BugReportLogsPacket> type() {
        return TYPE;
    }

    static void handle(BugReportLogsPacket packet, IPayloadContext context) {
        // Only a packet whose sender is a server player is passed on; anything else is dropped.
        if (context.player() instanceof ServerPlayer player) {
            RelayOutbox.get().enqueue(RELAY_PATH, packet.relayBody(player));
        }
    }

    private String relayBody(ServerPlayer player) {
        JsonObject body = new JsonObject();
        body.addProperty("player", player.getUUID().toString());
        // The name comes from the game profile, next to the UUID, so the relay gets both.
        body.addProperty("name", player.getGameProfile().getName());
        body.addProperty("label", label);
        body.addProperty("spec", spec);
        // Each log becomes a {"name","text"} object in packet order, so two logs give a
        // two-element "logs" array.
        JsonArray files = new JsonArray();
        for (LogBlob log : logs) {
            JsonObject file = new JsonObject();
            file.addProperty("name", log.name());
            file.addProperty("text", log.text());
            files.add(file);
        }
        body.add("logs", files);
        return body.toString();
    }
}
