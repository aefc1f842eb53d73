package games.brennan.dungeontrain.client.skybox;

import net.minecraft.client.Minecraft;

/** The stencil buffer the skybox masks with; the main framebuffer has none until asked for. */
public final class SkyboxStencil {

    private SkyboxStencil() {}

    /** Run on the main (render) thread. */
    public static void requestStencil() {
        // Must run before the skybox masks, since until then the main framebuffer has no stencil
        // buffer.
        Minecraft.getInstance().getMainRenderTarget().enableStencil();
    }
}
