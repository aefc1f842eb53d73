// Stand-in for Minecraft's BookEditScreen: writing a book and quill's pages and signing it with a title.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.font.TextFieldHelper;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A book being written; typing edits the current page, or the title once signing has begun. */
public class BookEditScreen extends Screen {
    private boolean isSigning;
    private String title = "";
    /**
     * No length limit on the title here; Minecraft caps it at 15 characters.
     */
    private final TextFieldHelper titleEdit = new TextFieldHelper(() -> title, t -> title = t);
    private final List<String> pages;
    private int currentPage;
    /**
     * No check that the text fits the page, which Minecraft's editor makes.
     */
    private final TextFieldHelper pageEdit = new TextFieldHelper(this::getCurrentPageText, this::setCurrentPageText);
    /** The current page as drawn; null until the next draw after a change. */
    private String displayCache;

    public BookEditScreen(List<String> pages) {
        super(Component.translatable("book.edit.title"));
        this.pages = new ArrayList<>(pages.isEmpty() ? List.of("") : pages);
    }

    @Override
    protected void init() {
        // Writing continues after the text already on the page.
        pageEdit.setCursorToEnd();
        addRenderableWidget(Button.builder(Component.translatable("book.signButton"), b -> isSigning = true)
                .bounds(width / 2 - 100, 196, 98, 20).build());
    }

    public boolean charTyped(char codePoint, int modifiers) {
        if (isSigning) {
            return titleEdit.charTyped(codePoint);
        }
        pageEdit.charTyped(codePoint);
        clearDisplayCache();
        return true;
    }

    public String displayedPage() {
        if (displayCache == null) {
            displayCache = getCurrentPageText();
        }
        return displayCache;
    }

    private String getCurrentPageText() {
        return currentPage >= 0 && currentPage < pages.size() ? pages.get(currentPage) : "";
    }

    private void setCurrentPageText(String text) {
        if (currentPage >= 0 && currentPage < pages.size()) {
            pages.set(currentPage, text);
        }
    }

    private void clearDisplayCache() {
        displayCache = null;
    }
}
