package games.brennan.dungeontrain.train;

/** A carriage box in cells: {@code length} along X, {@code height}, {@code width} along Z. */
public record CarriageDims(int length, int height, int width) {
}
