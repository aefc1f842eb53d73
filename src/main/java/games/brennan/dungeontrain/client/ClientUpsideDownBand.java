package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.worldgen.UpsideDownGravity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** The client's side of the Upside Down band: its own player in the band, and the Sunk Attic (the band's top rows). */
final class ClientUpsideDownBand {

    /**
     * The attic covers the band rows at or above BAND_TOP_Y minus this count.
     */
    static final int ATTIC_ROWS = 8;

    private ClientUpsideDownBand() {}

    /** Only this client's own player is answered for; other players are moved by their own clients. */
    static boolean isInBand(Player player) {
        return player == Minecraft.getInstance().player && UpsideDownGravity.inBand(player.getY());
    }

    static boolean sunkAtticFor(BlockPos pos) {
        // Both tests must hold, so a position above the band is never attic, however high it is.
        return UpsideDownGravity.inBand(pos.getY()) && pos.getY() >= UpsideDownGravity.BAND_TOP_Y - ATTIC_ROWS;
    }
}
