package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.track.PillarAdjunct;
import games.brennan.dungeontrain.track.PillarSection;
import games.brennan.dungeontrain.track.TrackPalette;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.tunnel.LegacyTunnelPaint;
import games.brennan.dungeontrain.tunnel.TunnelGeometry;
import games.brennan.dungeontrain.tunnel.TunnelPlacer;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The registry of track-side plot editors — the track tile, one per pillar section, one per pillar
 * adjunct and one per tunnel variant. Every track-side {@link TrackKind} maps to exactly one editor
 * instance via {@link #forKind}.
 */
public final class TrackSideEditors {

    /** The track-bed tile editor. */
    private static final TrackSidePlotEditor<Template.Track> TILE = new TrackSidePlotEditor<>(
        new TrackSidePlotEditor.Spec<Template.Track>(
            TrackKind.TILE,
            Template.Track::new,
            TrackSideEditors::stampTileFallback,
            null,
            null,
            "made_track",
            Blocks.AIR,
            true,
            true,
            null));

    /**
     * The maps are filled once in static blocks, one editor per enum value, so the lookups below
     * return null only for a null key.
     */
    private static final Map<PillarSection, TrackSidePlotEditor<Template.Pillar>> PILLARS = new EnumMap<>(PillarSection.class);
    static {
        for (PillarSection section : PillarSection.values()) {
            PILLARS.put(section, new TrackSidePlotEditor<Template.Pillar>(
                new TrackSidePlotEditor.Spec<Template.Pillar>(
                    PillarTemplateStore.pillarKind(section),
                    name -> new Template.Pillar(section, name),
                    (level, origin, dims) -> stampPillarFallback(level, origin, section, dims),
                    null,
                    null,
                    "made_pillar",
                    Blocks.AIR,
                    true,
                    false,
                    null)));
        }
    }

    private static final Map<PillarAdjunct, TrackSidePlotEditor<Template.Adjunct>> ADJUNCTS = new EnumMap<>(PillarAdjunct.class);
    static {
        for (PillarAdjunct adjunct : PillarAdjunct.values()) {
            ADJUNCTS.put(adjunct, new TrackSidePlotEditor<Template.Adjunct>(
                new TrackSidePlotEditor.Spec<Template.Adjunct>(
                    PillarTemplateStore.adjunctKind(adjunct),
                    name -> new Template.Adjunct(adjunct, name),
                    (level, origin, dims) -> stampAdjunctFallback(level, origin, adjunct),
                    null,
                    null,
                    "made_stair",
                    Blocks.AIR,
                    false,
                    false,
                    null)));
        }
    }

    private static final Map<TunnelPlacer.TunnelVariant, TrackSidePlotEditor<Template.Tunnel>> TUNNELS = new EnumMap<>(TunnelPlacer.TunnelVariant.class);
    static {
        for (TunnelPlacer.TunnelVariant variant : TunnelPlacer.TunnelVariant.values()) {
            TUNNELS.put(variant, new TrackSidePlotEditor<Template.Tunnel>(
                new TrackSidePlotEditor.Spec<Template.Tunnel>(
                    TunnelTemplateStore.tunnelKind(variant),
                    name -> new Template.Tunnel(variant, name),
                    // No fallback stamp: tunnels are placed through their own placer.
                    null,
                    (level, origin, name) -> placeTunnel(level, origin, variant, name),
                    // The tunnel's own erase.
                    TrackSideEditors::eraseTunnel,
                    "made_tunnel",
                    Blocks.STRUCTURE_VOID,
                    false,
                    false,
                    "[DungeonTrain] Tunnel editor: edits mirror live across the enabled axes. Toggle Mirror X / Y / Z in the X menu.")));
        }
    }

    private TrackSideEditors() {}

    public static TrackSidePlotEditor<Template.Track> tile() {
        return TILE;
    }

    public static TrackSidePlotEditor<Template.Pillar> pillar(PillarSection section) {
        return PILLARS.get(section);
    }

    public static TrackSidePlotEditor<Template.Adjunct> adjunct(PillarAdjunct adjunct) {
        return ADJUNCTS.get(adjunct);
    }

    public static TrackSidePlotEditor<Template.Tunnel> tunnel(TunnelPlacer.TunnelVariant variant) {
        return TUNNELS.get(variant);
    }

    /** The editor that owns {@code kind}'s category row. Every track-side {@link TrackKind} has
     * exactly one — a new kind must be registered here (the switch is exhaustive). */
    public static TrackSidePlotEditor<? extends Template> forKind(TrackKind kind) {
        // Because the switch has no default, adding a TrackKind breaks compilation until it is
        // mapped here.
        return switch (kind) {
            case TILE -> TILE;
            case PILLAR_TOP -> pillar(PillarSection.TOP);
            case PILLAR_MIDDLE -> pillar(PillarSection.MIDDLE);
            case PILLAR_BOTTOM -> pillar(PillarSection.BOTTOM);
            case ADJUNCT_STAIRS -> adjunct(PillarAdjunct.STAIRS);
            case ADJUNCT_STAIRS_ENTRANCE -> adjunct(PillarAdjunct.STAIRS_ENTRANCE);
            case TUNNEL_SECTION -> tunnel(TunnelPlacer.TunnelVariant.SECTION);
            case TUNNEL_PORTAL -> tunnel(TunnelPlacer.TunnelVariant.PORTAL);
            // No track-side editor owns portal rooms.
            case PORTAL_ROOM -> throw new IllegalArgumentException(
                "Portal rooms are not a track-side kind");
        };
    }

    /** Tile fallback fill: a 4-deep × carriage-width bed with a rail one cell in from each side edge. */
    private static void stampTileFallback(ServerLevel level, BlockPos origin, CarriageDims dims) {
        int w = dims.width();
        // The bed is always 4 cells along X; for width 5, rails sit at dz 1 and 3.
        for (int dx = 0; dx < 4; dx++) {
            for (int dz = 0; dz < w; dz++) {
                level.setBlock(origin.offset(dx, 0, dz), TrackPalette.BED, 3);
                // When the width is 3 or less, both rail tests can pick the same column or fall
                // outside the bed.
                if (dz == 1 || dz == w - 2) {
                    level.setBlock(origin.offset(dx, 1, dz), TrackPalette.RAIL, 3);
                }
            }
        }
    }

    /** Pillar fallback fill: a one-block-deep {@link TrackPalette#PILLAR} wall, section height × carriage width. */
    private static void stampPillarFallback(ServerLevel level, BlockPos origin, PillarSection section, CarriageDims dims) {
        int h = section.height();
        int w = dims.width();
        for (int dy = 0; dy < h; dy++) {
            for (int dz = 0; dz < w; dz++) {
                level.setBlock(origin.offset(0, dy, dz), TrackPalette.PILLAR, 3);
            }
        }
    }

    /** Place the named tunnel section or portal at {@code origin}, then fill its corners with void. */
    private static void placeTunnel(ServerLevel level, BlockPos origin, TunnelPlacer.TunnelVariant variant, String name) {
        if (variant == TunnelPlacer.TunnelVariant.SECTION) {
            TunnelPlacer.placeSectionNamed(level, origin, name);
        } else {
            TunnelPlacer.placePortalNamed(level, origin, false, name);
        }
        // Corner voiding runs after placement, so it overrides whatever the placer put in those
        // corners.
        TunnelGeometry tg = LegacyTunnelPaint.geometryForPlot(origin);
        LegacyTunnelPaint.fillCornersWithVoid(level, origin.getX(), tg);
    }

    /** Erase the tunnel at {@code origin} and clear the plot outline. */
    private static void eraseTunnel(ServerLevel level, BlockPos origin, Vec3i size) {
        TunnelPlacer.eraseAt(level, origin);
        // The tunnel's own erase has to clear the outline itself, because it replaces the default
        // footprint erase.
        EditorPlotCage.setOutline(level, origin, size, Blocks.AIR.defaultBlockState());
    }


    /** Adjunct fallback fill: a solid {@link TrackPalette#PILLAR} block for most adjuncts, and a
     * stone-brick staircase rising along +Z for {@link PillarAdjunct#STAIRS}. */
    private static void stampAdjunctFallback(ServerLevel level, BlockPos origin, PillarAdjunct adjunct) {
        int xs = adjunct.xSize();
        int ys = adjunct.ySize();
        int zs = adjunct.zSize();
        if (adjunct != PillarAdjunct.STAIRS) {
            // Solid fill over the whole adjunct footprint.
            for (int dx = 0; dx < xs; dx++)
                for (int dy = 0; dy < ys; dy++)
                    for (int dz = 0; dz < zs; dz++)
                        level.setBlock(origin.offset(dx, dy, dz), TrackPalette.PILLAR, 3);
            return;
        }
        BlockState stairBlock = Blocks.STONE_BRICK_STAIRS.defaultBlockState()
            .setValue(StairBlock.FACING, Direction.SOUTH);
        BlockState fill = TrackPalette.PILLAR;
        BlockState air = Blocks.AIR.defaultBlockState();
        for (int dy = 0; dy < ys; dy++) {
            // Layer dy: air before stepZ, one stair at stepZ, full cubes beyond it under the higher steps.
            int stepZ = Math.min(dy, zs - 1);
            for (int dx = 0; dx < xs; dx++) {
                for (int dz = 0; dz < zs; dz++) {
                    BlockState s = dz < stepZ ? air : (dz == stepZ ? stairBlock : fill);
                    level.setBlock(origin.offset(dx, dy, dz), s, 3);
                }
            }
        }
    }
}
