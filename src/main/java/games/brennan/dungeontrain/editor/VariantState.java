package games.brennan.dungeontrain.editor;

/** One alternative of a variant cell: a block state in its text form, such as {@code minecraft:stone}. */
public record VariantState(String state) {}
