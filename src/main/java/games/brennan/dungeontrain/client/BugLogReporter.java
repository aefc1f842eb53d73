package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import games.brennan.discordpresence.client.SurveySubmitClientHook;
import games.brennan.dungeontrain.net.BugReportLogsPacket;
import games.brennan.dungeontrain.net.DungeonTrainNet;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;

/** Ships the client's logs and specs as a bug report, through the server on to the relay. */
public final class BugLogReporter {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The survey question asking whether the player ran into a bug; any answer above its lowest means yes. */
    public static final String BUG_QUESTION = "discordpresence:bug";
    static final String LABEL = "Bug";

    private BugLogReporter() {}

    public static void maybeReport(SurveySubmitClientHook.Entry entry, int score) {
        if (reportsBug(entry, score)) {
            // The note records the answer against the scale's top, such as "answer 4 of 5".
            send(LABEL, "Survey: ran into a bug (answer " + score + " of " + entry.scaleMax() + ")");
        }
    }

    public static boolean reportsBug(SurveySubmitClientHook.Entry entry, int score) {
        // Only the bug question counts. On a 1-to-5 scale, 1 means no and 2 to 5 mean yes.
        return BUG_QUESTION.equals(entry.id()) && score > entry.scaleMin();
    }

    /** Collects the logs off the client thread, then sends the report from it; a send failure is only logged. */
    public static void send(String label, String note) {
        // The spec is gathered on the calling thread; only the log files are read in the
        // background.
        String spec = note + "\n" + SystemSpecCollector.collect();
        LogCollector.collectAsync().thenAccept(logs -> Minecraft.getInstance().execute(() -> {
            try {
                DungeonTrainNet.sendToServer(new BugReportLogsPacket(label, spec, logs));
                LOGGER.info("[DungeonTrain] {} report sent ({} log files)", label, logs.size());
            } catch (Exception ex) {
                LOGGER.warn("[DungeonTrain] Failed to send {} report: {}", label, ex.toString());
            }
        }));
    }
}
