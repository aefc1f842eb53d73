package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.WholeKind;

/** A plot whose blocks carry variant sidecar data; its static helpers build the plot keys. */
public interface BlockVariantPlot {

    /** The plot key of a carriage variant's plot. */
    static String carriageKey(String carriageVariantId) {
        return "carriage:" + carriageVariantId;
    }

    /** The plot key of a whole model's plot, e.g. {@code "whole:room:a"}. */
    static String wholeKey(WholeKind kind, String id) {
        return "whole:" + kind.id() + ":" + id;
    }
}
