package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.worldgen.UpsideDownGravity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/**
 * The client's side of the Upside Down band: whether its own player is in the band, and which
 * positions make up the Sunk Attic, the top rows of the band where the flipped houses' attics sit.
 */
final class ClientUpsideDownBand {

    /** Rows at the top of the band that belong to the Sunk Attic. */
    static final int ATTIC_ROWS = 8;

    private ClientUpsideDownBand() {}

    /** Only this client's own player is answered for; other players are moved by their own clients. */
    static boolean isInBand(Player player) {
        return player == Minecraft.getInstance().player && UpsideDownGravity.inBand(player.getY());
    }

    /** Whether the position is in the Sunk Attic: in the band, within its top {@link #ATTIC_ROWS} rows. */
    static boolean sunkAtticFor(BlockPos pos) {
        return UpsideDownGravity.inBand(pos.getY()) && pos.getY() >= UpsideDownGravity.BAND_TOP_Y - ATTIC_ROWS;
    }
}
