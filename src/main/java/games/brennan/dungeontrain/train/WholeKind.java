package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.TemplateFiles;

/** The three whole-carriage model kinds. Each keeps its templates and sidecars in its own folder. */
public enum WholeKind {
    ROOM("room"),
    GROUP("group"),
    HALF("half");

    private final String id;

    WholeKind(String id) {
        this.id = id;
    }

    /** The kind's id as used in keys, e.g. {@code "room"}. */
    public String id() {
        return id;
    }

    /** The user-content folder of this kind's templates and sidecars. */
    public String userSubdir() {
        return "whole/" + id;
    }

    /** The class-path folder of this kind's bundled templates and sidecars, with its leading separator. */
    public String bundledResourcePrefix() {
        return "/" + TemplateFiles.BUNDLED_ROOT + userSubdir() + "/";
    }
}
