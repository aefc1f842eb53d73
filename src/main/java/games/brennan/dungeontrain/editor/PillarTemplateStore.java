/*
 * Maps each pillar section and each pillar adjunct to its own track kind, which picks that piece's
 * track-side row and template folder.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.track.PillarAdjunct;
import games.brennan.dungeontrain.track.PillarSection;
import games.brennan.dungeontrain.track.variant.TrackKind;

/** The track-side rows of the pillar pieces; their templates live in their kind's folder ({@link TrackSidePlots#subdir}). */
public final class PillarTemplateStore {

    private PillarTemplateStore() {}

    public static TrackKind pillarKind(PillarSection section) {
        // The switch has no default, so a new section or adjunct stops this compiling until it is
        // mapped.
        return switch (section) {
            case TOP -> TrackKind.PILLAR_TOP;
            case MIDDLE -> TrackKind.PILLAR_MIDDLE;
            case BOTTOM -> TrackKind.PILLAR_BOTTOM;
        };
    }

    public static TrackKind adjunctKind(PillarAdjunct adjunct) {
        return switch (adjunct) {
            case STAIRS -> TrackKind.ADJUNCT_STAIRS;
            case STAIRS_ENTRANCE -> TrackKind.ADJUNCT_STAIRS_ENTRANCE;
        };
    }
}
