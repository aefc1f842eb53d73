// Stand-in for Minecraft's EditBox: a one-line text field; typed characters are added at its end.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A text field holding one line of text; where it is drawn is not kept, as nothing here draws it. */
public class EditBox {
    private final Component message;
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.message = message;
    }

    public Component getMessage() { return message; }

    public String getValue() { return value; }

    public void setValue(String text) { value = text; }

    /** Adds a typed character to the text. */
    public boolean charTyped(char codePoint, int modifiers) {
        value += codePoint;
        return true;
    }
}
