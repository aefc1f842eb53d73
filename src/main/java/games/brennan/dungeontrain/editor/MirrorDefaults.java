package games.brennan.dungeontrain.editor;

/**
 * Which axes to mirror by default when stamping a resident prefab.
 */
public record MirrorDefaults(boolean x, boolean y, boolean z) {
    public static final MirrorDefaults NONE = new MirrorDefaults(false, false, false);
    /** Tunnel plots: mirror on X and Z. */
    public static final MirrorDefaults TUNNEL = new MirrorDefaults(true, false, true);
}
