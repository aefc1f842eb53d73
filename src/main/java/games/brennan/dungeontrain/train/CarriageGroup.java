package games.brennan.dungeontrain.train;

/** A model of several carriages built as one piece, named by its id. */
public record CarriageGroup(String id) {
}
