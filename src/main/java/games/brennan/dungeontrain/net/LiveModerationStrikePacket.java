/*
 * Carries a client's report of masked words to the server, which hands the source, the text and
 * the hits to the live moderation code along with the sending player. The codec writes the source
 * enum, then the full text, then the hits as a length-prefixed list of strings, and reads them
 * back in that same order.
 */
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

/** Client to server: words the client masked while live, reported as a strike; the server decides if it counts. */
public record LiveModerationStrikePacket(Source source, String text, List<String> hits) implements CustomPacketPayload {

    public static final Type<LiveModerationStrikePacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath(DungeonTrain.MOD_ID, "live_moderation_strike"));

    public static final StreamCodec<FriendlyByteBuf, LiveModerationStrikePacket> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> {
            // writeEnum sends the constant's ordinal, so reordering or inserting Source constants
            // changes what the other side reads; client and server need the same order.
            buf.writeEnum(p.source());
            buf.writeUtf(p.text());
            buf.writeCollection(p.hits(), FriendlyByteBuf::writeUtf);
        },
        buf -> new LiveModerationStrikePacket(buf.readEnum(Source.class), buf.readUtf(), buf.readList(FriendlyByteBuf::readUtf)));

    /** Where on the client the text was typed. */
    public enum Source {
        CHAT,
        CHAT_FIELD,
        BOOK_FIELD;

        /**
         * Lower-cased with the root locale, so BOOK_FIELD always becomes "book_field" whatever the
         * default locale is.
         */
        public String relayName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    @Override
    public Type<LiveModerationStrikePacket> type() {
        return TYPE;
    }

    static void handle(LiveModerationStrikePacket packet, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            LiveModeration.strikeFromClient(player, packet.source(), packet.text(), packet.hits());
        }
    }
}
