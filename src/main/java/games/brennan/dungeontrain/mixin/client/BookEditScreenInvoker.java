package games.brennan.dungeontrain.mixin.client;

import net.minecraft.client.gui.screens.inventory.BookEditScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Calls the book edit screen's private page setter and the reset of its laid-out page. */
@Mixin(BookEditScreen.class)
public interface BookEditScreenInvoker {
    /**
     * Writes the page at the current index through the screen's own setter rather than the raw
     * list.
     */
    @Invoker("setCurrentPageText")
    void dungeontrain$setCurrentPageText(String text);

    /** Without this the screen keeps drawing the page as it was before the rewrite. */
    @Invoker("clearDisplayCache")
    void dungeontrain$clearDisplayCache();
}
