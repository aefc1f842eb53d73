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

    public String id() {
        return id;
    }

    public String userSubdir() {
        // For example, ROOM gives "whole/room".
        return "whole/" + id;
    }

    /** With its leading separator. */
    public String bundledResourcePrefix() {
        // Ends with a separator, so a file name can be appended straight on.
        return "/" + TemplateFiles.BUNDLED_ROOT + userSubdir() + "/";
    }
}
