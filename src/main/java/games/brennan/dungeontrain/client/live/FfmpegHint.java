package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.ChatClickActions;

import java.net.URI;

import net.minecraft.Util;

/** The hint that streaming needs FFmpeg; its chat-line link opens FFmpeg's download page. */
public final class FfmpegHint {

    /**
     * The click-action name that routes a chat line's click to this handler.
     */
    static final String CLICK_ACTION = "ffmpeg-hint";
    static final String DOWNLOAD_URL = "https://ffmpeg.org/download.html";

    private FfmpegHint() {}

    public static void registerClicks() {
        // The click's arguments are ignored; every click opens the same page.
        ChatClickActions.register(CLICK_ACTION, args -> Util.getPlatform().openUri(URI.create(DOWNLOAD_URL)));
    }
}
