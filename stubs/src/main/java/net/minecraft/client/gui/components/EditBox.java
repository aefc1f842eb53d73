// Stand-in for Minecraft's EditBox: a one-line text field; typed characters are added at its end.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** A text field holding one line of text; nothing here draws it, so its bounds are not kept. */
public class EditBox {
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
    }

    public String getValue() { return value; }

    public void setValue(String text) { value = text; }

    /**
     * No focus check or 32-character cap here, unlike Minecraft.
     */
    public boolean charTyped(char codePoint, int modifiers) {
        value += codePoint;
        return true;
    }
}
