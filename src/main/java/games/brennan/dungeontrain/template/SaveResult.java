package games.brennan.dungeontrain.template;

/**
 * The outcome of an editor save's source-tree copy, built from its two writes (template, then
 * sidecars); the world-save copy has already succeeded when one is made.
 */
public record SaveResult(Outcome outcome, String message) {

    /** How far the source-tree copy got. */
    public enum Outcome {
        WRITTEN,
        /** No development setting names a source tree, so there was nothing to copy to. */
        NO_SOURCE_TREE,
        TEMPLATE_FAILED,
        SIDECARS_FAILED
    }
}
