package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.event.LiveModeration;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client to server: the client masked words the player typed while live, and reports them as a
 * strike. The server decides whether it counts ({@link LiveModeration#strikeFromClient}).
 *
 * @param source where the text was typed
 * @param text   the text as typed
 * @param hits   the strike terms found in it
 */
public record LiveModerationStrikePacket(Source source, String text, List<String> hits) implements CustomPacketPayload {

    public static final Type<LiveModerationStrikePacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath(DungeonTrain.MOD_ID, "live_moderation_strike"));

    public static final StreamCodec<FriendlyByteBuf, LiveModerationStrikePacket> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> {
            buf.writeEnum(p.source());
            buf.writeUtf(p.text());
            buf.writeCollection(p.hits(), FriendlyByteBuf::writeUtf);
        },
        buf -> new LiveModerationStrikePacket(buf.readEnum(Source.class), buf.readUtf(), buf.readList(FriendlyByteBuf::readUtf)));

    /** Where on the client the text was typed. */
    public enum Source {
        /** A sent chat message. */
        CHAT,
        /** The chat input box, while typing. */
        CHAT_FIELD,
        /** A book's title or page. */
        BOOK_FIELD;

        /** The source name the relay records, such as {@code book_field}. */
        public String relayName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    @Override
    public Type<LiveModerationStrikePacket> type() {
        return TYPE;
    }

    /** On the server: records the strike for the sender. */
    static void handle(LiveModerationStrikePacket packet, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            LiveModeration.strikeFromClient(player, packet.source(), packet.text(), packet.hits());
        }
    }
}
