package games.brennan.dungeontrain.client.live;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** The styled label of a live streamer's name, as tags and captions show it. */
final class StreamNameTag {

    /** Longer names are cut with an ellipsis so a tag stays readable. */
    static final int MAX_CHARS = 24;

    private StreamNameTag() {}

    /** The name in white, after a red bold "LIVE" marker unless the caller draws its own live dot. */
    static Component label(String streamerName, boolean livePrefix) {
        // A 30-character name keeps 23 characters plus the ellipsis, 24 in all. Names of 24 or
        // fewer stay whole.
        String name = streamerName.length() > MAX_CHARS
                ? streamerName.substring(0, MAX_CHARS - 1) + "\u2026" : streamerName;
        MutableComponent text = Component.literal(name).withStyle(ChatFormatting.WHITE);
        // Without the prefix the label is only the white name.
        if (!livePrefix) return text;
        // The marker is a sibling of its own so its bold red style does not carry over to the name.
        return Component.empty()
                .append(Component.translatable("gui.dungeontrain.live.name_tag.live")
                        .withStyle(ChatFormatting.RED).withStyle(ChatFormatting.BOLD))
                .append(" ").append(text);
    }
}
