// Stand-in for NeoForge's PayloadRegistrar and network registry: each payload type's codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payload types, by the end that handles them, for the stand-in connection. */
public class PayloadRegistrar {
    /** A payload's codec and handler. */
    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super FriendlyByteBuf, T> codec,
                                                              IPayloadHandler<T> handler) {}

    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_SERVER = new ConcurrentHashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_CLIENT = new ConcurrentHashMap<>();
    /**
     * In NeoForge the version is compared with the other side's during connection negotiation;
     * this stub uses it only in the duplicate-registration message.
     */
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_SERVER, type, new Registration<>(codec, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(TO_CLIENT, type, new Registration<>(codec, handler));
    }

    private PayloadRegistrar add(Map<CustomPacketPayload.Type<?>, Registration<?>> to, CustomPacketPayload.Type<?> type,
                                 Registration<?> registration) {
        if (to.putIfAbsent(type, registration) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice (version " + version + ")");
        }
        return this;
    }

    /** At the server's or the client's end; null when none. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Registration<T> registration(boolean toServer,
                                                                              CustomPacketPayload.Type<T> type) {
        return (Registration<T>) (toServer ? TO_SERVER : TO_CLIENT).get(type);
    }
}
