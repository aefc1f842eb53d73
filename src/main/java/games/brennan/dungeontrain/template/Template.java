/*
 * Names every kind of template that has an editor plot as one sealed family, each record wrapping
 * the model it stands for and reporting an id. Carriage ids and snapshot keys come from the
 * variant; the track, pillar, adjunct and tunnel records use their name as id; the whole-carriage,
 * group and half records take the wrapped model's id. Because the interface is sealed, a switch
 * over these records can be checked for completeness.
 */
package games.brennan.dungeontrain.template;

import games.brennan.dungeontrain.editor.BlockVariantPlot;
import games.brennan.dungeontrain.editor.TrackSidePlots;
import games.brennan.dungeontrain.track.PillarAdjunct;
import games.brennan.dungeontrain.track.PillarSection;
import games.brennan.dungeontrain.train.CarriageVariant;
import games.brennan.dungeontrain.tunnel.TunnelPlacer;

import java.util.Optional;

/** Everything that has an editor plot, by family; what plot editors are parameterised over. */
public sealed interface Template {

    String id();

    record Carriage(CarriageVariant variant) implements Template {
        @Override
        public String id() {
            return variant.id();
        }

        /** Empty for a blank id, which names no plot. */
        public Optional<String> snapshotKey() {
            // A blank id, including one of only spaces, gives empty; any other id is turned into a
            // plot key by BlockVariantPlot.carriageKey.
            return variant.id().isBlank() ? Optional.empty() : Optional.of(BlockVariantPlot.carriageKey(variant.id()));
        }
    }

    record Track(String name) implements Template {
        /**
         * The no-argument form names the track TrackSidePlots.DEFAULT.
         */
        public Track() {
            this(TrackSidePlots.DEFAULT);
        }

        @Override
        public String id() {
            return name;
        }
    }

    record Pillar(PillarSection section, String name) implements Template {
        @Override
        public String id() {
            return name;
        }
    }

    record Adjunct(PillarAdjunct adjunct, String name) implements Template {
        @Override
        public String id() {
            return name;
        }
    }

    record Tunnel(TunnelPlacer.TunnelVariant variant, String name) implements Template {
        @Override
        public String id() {
            return name;
        }
    }

    /**
     * Fully qualified, because this record's own name, WholeCarriage, hides the train type inside
     * Template.
     */
    record WholeCarriage(games.brennan.dungeontrain.train.WholeCarriage wholeCarriage) implements Template {
        @Override
        public String id() {
            return wholeCarriage.id();
        }
    }

    record CarriageGroup(games.brennan.dungeontrain.train.CarriageGroup group) implements Template {
        @Override
        public String id() {
            return group.id();
        }
    }

    /** A half carriage; its model type is the whole-carriage one, kept in the halves' own registry. */
    record WholeHalf(games.brennan.dungeontrain.train.WholeCarriage wholeCarriage) implements Template {
        @Override
        public String id() {
            return wholeCarriage.id();
        }
    }
}
