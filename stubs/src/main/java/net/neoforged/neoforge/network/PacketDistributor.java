// Stand-in for NeoForge's PacketDistributor: a payload is encoded, decoded and handed to its type's handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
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
        deliver(true, () -> player, payload, payloads);
    }

    /** Only this stand-in's own client, the one {@link #serverPlayer} stands for, gets them; others are dropped. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // NeoForge sends to any player; here payloads for anyone but serverPlayer are dropped.
        if (player == serverPlayer) {
            deliver(false, () -> Minecraft.getInstance().player, payload, payloads);
        }
    }

    private static void deliver(boolean toServer, IPayloadContext context, CustomPacketPayload first,
                                CustomPacketPayload[] rest) {
        handle(toServer, context, first);
        for (CustomPacketPayload p : rest) {
            handle(toServer, context, p);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(boolean toServer, IPayloadContext context,
                                                               CustomPacketPayload payload) {
        CustomPacketPayload.Type<T> type = (CustomPacketPayload.Type<T>) payload.type();
        PayloadRegistrar.Registration<T> reg = PayloadRegistrar.registration(toServer, type);
        if (reg == null) {
            throw new IllegalStateException("No " + (toServer ? "server" : "client") + " handler for payload " + type.id());
        }
        // Round trip in this JVM, not over a connection.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        reg.codec().encode(buf, (T) payload);
        reg.handler().handle(reg.codec().decode(buf), context);
    }
}
