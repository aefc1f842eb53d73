// Stand-in for Minecraft's TextFieldHelper: edits, at a cursor, a text its owner keeps.
package net.minecraft.client.gui.font;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** Cursor editing over a text its owner stores. */
public class TextFieldHelper {
    private final Supplier<String> getMessage;
    private final Consumer<String> setMessage;
    private int cursorPos;

    public TextFieldHelper(Supplier<String> getMessage, Consumer<String> setMessage) {
        this.getMessage = getMessage;
        this.setMessage = setMessage;
    }

    /**
     * No character filter or size limit, unlike Minecraft.
     */
    public boolean charTyped(char codePoint) {
        String text = getMessage.get();
        int at = Math.min(cursorPos, text.length());
        setMessage.accept(text.substring(0, at) + codePoint + text.substring(at));
        cursorPos = at + 1;
        return true;
    }

    public void setCursorToEnd() { cursorPos = getMessage.get().length(); }

    public int getCursorPos() { return cursorPos; }
}
