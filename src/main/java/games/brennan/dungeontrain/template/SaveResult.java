package games.brennan.dungeontrain.template;

/** How far an editor save's source-tree copy got; the world-save copy has already succeeded. */
public record SaveResult(Outcome outcome, String message) {

    public enum Outcome {
        /**
         * Only WRITTEN means the source-tree copy was made; the world save exists whatever the
         * outcome.
         */
        WRITTEN,
        NO_SOURCE_TREE,
        TEMPLATE_FAILED,
        SIDECARS_FAILED
    }
}
