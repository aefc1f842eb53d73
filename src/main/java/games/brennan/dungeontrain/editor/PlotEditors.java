package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;

import java.util.Optional;

/**
 * The single map of model → plot editor. Every "which editor owns this model?" question asks this.
 */
public final class PlotEditors {

    private PlotEditors() {}

    /** The editor that may enter {@code model}, or empty when the model has no plot editor. */
    public static Optional<PlotEditor<? extends Template>> editorFor(Template model) {
        // A null from default becomes an empty Optional; a matched case that returns null from its
        // lookup would also end up empty.
        return Optional.ofNullable(switch (model) {
            case Template.Track t -> TrackSideEditors.tile();
            // Pillar, adjunct and tunnel models pick their editor by their section, adjunct or
            // variant, because there is one editor instance per value.
            case Template.Pillar p -> TrackSideEditors.pillar(p.section());
            case Template.Adjunct a -> TrackSideEditors.adjunct(a.adjunct());
            case Template.Tunnel t -> TrackSideEditors.tunnel(t.variant());
            case Template.Carriage c -> CarriagePlotEditor.get();
            case Template.WholeCarriage w -> WholePlotEditor.room();
            case Template.WholeHalf h -> WholePlotEditor.half();
            case Template.CarriageGroup g -> WholePlotEditor.group();
            // Any other model has no plot editor.
            default -> null;
        });
    }
}
