/*
 * Holds each level's carriage dimensions in memory. Every level gets the default dims on its first
 * lookup.
 */
package games.brennan.dungeontrain.world;

import games.brennan.dungeontrain.train.CarriageDims;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

/** Per-world data kept with the overworld: the carriage dimensions the world was made with. */
public final class DungeonTrainWorldData {

    /**
     * Length 9, height 7, width 5, given in CarriageDims' length, height, width order.
     */
    public static final CarriageDims DEFAULT_DIMS = new CarriageDims(9, 7, 5);

    /**
     * Weak keys let a level's entry go once nothing else holds that level. The synchronized
     * wrapper makes computeIfAbsent atomic across threads.
     */
    private static final Map<ServerLevel, DungeonTrainWorldData> BY_LEVEL =
        Collections.synchronizedMap(new WeakHashMap<>());

    private final CarriageDims dims;

    private DungeonTrainWorldData(CarriageDims dims) {
        this.dims = dims;
    }

    public static DungeonTrainWorldData get(ServerLevel overworld) {
        return BY_LEVEL.computeIfAbsent(overworld, level -> new DungeonTrainWorldData(DEFAULT_DIMS));
    }

    public CarriageDims dims() {
        return dims;
    }
}
