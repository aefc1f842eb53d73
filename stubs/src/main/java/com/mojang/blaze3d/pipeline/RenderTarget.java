// Stand-in for Mojang's RenderTarget: a framebuffer; here only whether it carries a stencil buffer.
package com.mojang.blaze3d.pipeline;

/** A framebuffer. */
public class RenderTarget {
    private boolean stencilEnabled;

    public void enableStencil() { stencilEnabled = true; }

    public boolean isStencilEnabled() { return stencilEnabled; }
}
