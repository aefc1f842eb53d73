package games.brennan.dungeontrain.train;

/** A whole-carriage model (a room, and also the model of a half), named by its id. */
public record WholeCarriage(String id) {
}
