package games.brennan.dungeontrain.track;

import dev.ryanhcode.sable.sublevel.SubLevelContainer;

/** Track generation facts that other systems share. */
public final class TrackGenerator {
    private TrackGenerator() {}

    /** The shipyard, where Sable keeps carriage plots, gets no track. */
    public static boolean isShipyardChunk(int chunkX, int chunkZ) {
        // Both axes must be at or past SHIPYARD_CHUNK; a chunk past it on only one axis still gets
        // track.
        return chunkX >= SubLevelContainer.SHIPYARD_CHUNK && chunkZ >= SubLevelContainer.SHIPYARD_CHUNK;
    }
}
