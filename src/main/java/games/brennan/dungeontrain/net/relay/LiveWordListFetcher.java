package games.brennan.dungeontrain.net.relay;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.moderation.LiveWordList;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;

/** Fetches the relay's live word list once per session and installs it over the baked one. */
public final class LiveWordListFetcher {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Set while a fetch runs or once one succeeded; a failure clears it so the next start retries. */
    private static final AtomicBoolean FETCHED = new AtomicBoolean();

    private LiveWordListFetcher() {}

    public static void ensureFetched() {
        // Only the caller that flips the flag fetches; others return at once, even while that
        // fetch is still pending.
        if (!FETCHED.compareAndSet(false, true)) return;
        RelayHttp.call("/live/words", null, answer -> {
            // The check below compares by identity, so only the EMPTY instance itself counts as a
            // failure.
            LiveWordList.Payload p = answer.ok() ? LiveWordList.parse(answer.body()) : LiveWordList.Payload.EMPTY;
            // Installing EMPTY (a refused or unreadable list) would drop the cached overlay; keep the last good one.
            if (p == LiveWordList.Payload.EMPTY) {
                FETCHED.set(false);
                LOGGER.info("[DungeonTrain] live word list: relay list not fetched (status {}), keeping the cached one",
                    answer.status());
                return;
            }
            // FETCHED stays set after this, so later calls in this process fetch nothing.
            LiveWordList.accept(p);
            LOGGER.info("[DungeonTrain] live word list: relay list version {} installed", p.version());
        });
    }
}
