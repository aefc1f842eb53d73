/*
 * After a survey answer that BugLogReporter counts as a bug, posts a thank-you line with a green
 * button. Clicking it runs a chat click under this class's action with the word "send". The
 * handler set up by registerClicks then sends fresh logs and confirms in chat. registerClicks must
 * run before any such button is clicked, or the click finds no handler.
 */
package games.brennan.dungeontrain.client.bugresponse;

import games.brennan.discordpresence.client.SurveySubmitClientHook;
import games.brennan.dungeontrain.chat.ChatClick;
import games.brennan.dungeontrain.client.BugLogReporter;
import games.brennan.dungeontrain.client.ChatClickActions;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;

/** The reply to a bug report: thanks, and a button for fresh logs (those sent end where the survey was taken). */
public final class BugResponseChatNotifier {

    static final String CLICK_ACTION = "bug-response";
    private static final String KEY = "chat.dungeontrain.bug_response.";

    private BugResponseChatNotifier() {}

    public static void registerClicks() {
        ChatClickActions.register(CLICK_ACTION, args -> {
            // A click whose first word is not "send" does nothing, so malformed clicks send no
            // report.
            if (args.isEmpty() || !"send".equals(args.get(0))) return;
            // Sent under the same "Bug" label as BugLogReporter's survey reports.
            BugLogReporter.send("Bug", "The bug came back; fresh logs");
            chat(Component.translatable(KEY + "sent").withStyle(ChatFormatting.GRAY));
        });
    }

    public static void onSurveySubmit(SurveySubmitClientHook.Entry entry, int score) {
        // Uses the same check as the report itself, so only the bug question answered above its
        // lowest value is thanked.
        if (!BugLogReporter.reportsBug(entry, score)) return;
        // The button is the translated "send" text in square brackets; hovering shows its tip, and
        // clicking runs the chat-click command with this action and "send".
        chat(Component.translatable(KEY + "thanks").withStyle(ChatFormatting.YELLOW).append(" ")
                .append(Component.literal("[").append(Component.translatable(KEY + "send")).append("]")
                        .withStyle(s -> s.withColor(ChatFormatting.GREEN)
                                .withClickEvent(ChatClick.event(CLICK_ACTION, "send"))
                                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                        Component.translatable(KEY + "send.tip"))))));
    }

    private static void chat(Component line) {
        Minecraft.getInstance().gui.getChat().addMessage(line);
    }
}
