package games.brennan.dungeontrain.editor;

/** Whether each copy of a room rolls a variant cell anew or every copy shows the same roll. */
public enum VariantCopyRoll {
    /**
     * The default; a cell at PER_COPY stores no roll.
     */
    PER_COPY,
    SHARED
}
