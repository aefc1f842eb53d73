package games.brennan.dungeontrain.editor;

/** How many cells along each axis one roll of a variant cell covers; {@link #SINGLE} is the cell alone. */
public record VariantSpan(int x, int y, int z) {
    /**
     * The default; a cell at SINGLE stores no span.
     */
    public static final VariantSpan SINGLE = new VariantSpan(1, 1, 1);
}
