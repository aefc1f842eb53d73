package games.brennan.dungeontrain.builder;

/** The builder's builds, by kind. */
public final class BuilderPhotoPaths {

    /** A staged build's kind decides which editor settings apply to its plot. */
    public enum Kind {
        CARRIAGE,
        CARRIAGE_GROUP,
        CONTENTS,
        PART,
        ROOM
    }

    private BuilderPhotoPaths() {}
}
