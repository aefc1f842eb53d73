package games.brennan.dungeontrain.mixin.client;

import java.util.List;

import net.minecraft.client.gui.font.TextFieldHelper;
import net.minecraft.client.gui.screens.inventory.BookEditScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the book edit screen's private state, so live moderation can mask a page or the title. */
@Mixin(BookEditScreen.class)
public interface BookEditScreenAccessor {
    /**
     * While signing, the title is being edited rather than a page.
     */
    @Accessor("isSigning")
    boolean dungeontrain$isSigning();

    /**
     * The getter and the setter below address the same field.
     */
    @Accessor("title")
    String dungeontrain$getTitle();

    /**
     * Setting the title alone leaves the title editor's cursor where it was.
     */
    @Accessor("title")
    void dungeontrain$setTitle(String title);

    /** The title's editor, whose cursor must follow a rewritten title. */
    @Accessor("titleEdit")
    TextFieldHelper dungeontrain$getTitleEdit();

    /** The book's live page list; change a page through the invoker so the screen notices. */
    @Accessor("pages")
    List<String> dungeontrain$getPages();

    /**
     * Index into the pages list of the page on screen.
     */
    @Accessor("currentPage")
    int dungeontrain$getCurrentPage();

    /** The page's editor, whose cursor must follow a rewritten page. */
    @Accessor("pageEdit")
    TextFieldHelper dungeontrain$getPageEdit();
}
