package games.brennan.dungeontrain.train;

/** One carriage variant (a carriage design), named by its id. */
public record CarriageVariant(String id) {
}
