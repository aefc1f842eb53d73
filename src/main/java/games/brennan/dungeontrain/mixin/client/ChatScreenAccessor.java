package games.brennan.dungeontrain.mixin.client;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the chat screen's input box, so live moderation can mask what is being typed. */
@Mixin(ChatScreen.class)
public interface ChatScreenAccessor {
    /** The live input box: setting its value changes what the player sees and sends. */
    @Accessor("input")
    EditBox dungeontrain$getInput();
}
