// Stand-in for NeoForge's PacketDistributor with a stand-in connection: a payload sent to the server is
// encoded, decoded at the other end and handed to the handler registered for its type.
package net.neoforged.neoforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Sends payloads over the stand-in connection. */
public final class PacketDistributor {
    /** The server's player on the other end of this client's connection; null while not connected. */
    public static volatile ServerPlayer serverPlayer;

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer player = serverPlayer;
        if (player == null) {
            throw new IllegalStateException("Not connected to a server");
        }
        deliver(payload, player);
        for (CustomPacketPayload p : payloads) {
            deliver(p, player);
        }
    }

    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, ServerPlayer player) {
        @SuppressWarnings("unchecked")
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        PayloadRegistrar.Registration<T> reg = PayloadRegistrar.toServer(type);
        if (reg == null) {
            throw new IllegalStateException("No server handler for payload " + type.id());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        @SuppressWarnings("unchecked")
        T typed = (T) payload;
        reg.codec().encode(buf, typed);
        reg.handler().handle(reg.codec().decode(buf), () -> player);
    }

    /**
     * Sends payloads to {@code player}'s client. Only this stand-in's own client, the one whose
     * connection {@link #serverPlayer} is, is here to get them; to any other player they are dropped.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player != serverPlayer) {
            return;
        }
        deliverToClient(payload);
        for (CustomPacketPayload p : payloads) {
            deliverToClient(p);
        }
    }

    private static <T extends CustomPacketPayload> void deliverToClient(CustomPacketPayload payload) {
        @SuppressWarnings("unchecked")
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        PayloadRegistrar.Registration<T> reg = PayloadRegistrar.toClient(type);
        if (reg == null) {
            throw new IllegalStateException("No client handler for payload " + type.id());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        @SuppressWarnings("unchecked")
        T typed = (T) payload;
        reg.codec().encode(buf, typed);
        reg.handler().handle(reg.codec().decode(buf), () -> net.minecraft.client.Minecraft.getInstance().player);
    }
}
