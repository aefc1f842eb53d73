package games.brennan.dungeontrain.train;

/**
 * A carriage box in cells: {@code length} along X, {@code height}, {@code width} along Z. Both the
 * world's carriage size and the boxes of editor plots are given this way.
 */
public record CarriageDims(int length, int height, int width) {
}
