package games.brennan.dungeontrain.editor;

/** Which copies of a room a variant cell applies in; the others keep the block as built. */
public enum VariantCopyScope {
    /**
     * The default; a cell at ALL_COPIES stores no scope.
     */
    ALL_COPIES,
    FIRST_COPY
}
