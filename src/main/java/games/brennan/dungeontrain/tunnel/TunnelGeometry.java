package games.brennan.dungeontrain.tunnel;

import net.minecraft.core.Vec3i;

/** A tunnel section standing on {@code floorY} from {@code zMin}, {@code length} × {@code height} × {@code width}. */
public record TunnelGeometry(int floorY, int zMin, int length, int height, int width) {

    /**
     * Matches Vec3i's x, y, z order, with length along X and width along Z.
     */
    public Vec3i size() {
        return new Vec3i(length, height, width);
    }
}
