/*
 * Tests the live plot preview round trip. The client asks for a preview of a named plot, the
 * server composes a packet from the blocks of the plot the player is standing on, and the client
 * keeps the result and draws it. Plots are staged as files in a temporary config folder. reset
 * puts back the client level and packet target, removes the player, and clears the stored previews
 * after each test. Cases covered are missing permission, a reply nobody asked for, a request for a
 * plot other than the one stood on, drawing, clearing, and a capture too large to send.
 */
package games.brennan.dungeontrain.client.builder;

import games.brennan.dungeontrain.TestWorld;
import games.brennan.dungeontrain.editor.EditorPlotBox;
import games.brennan.dungeontrain.editor.EditorPlotPreviewCapture;
import games.brennan.dungeontrain.editor.workbench.WorkbenchStagedPlot;
import games.brennan.dungeontrain.net.EditorPlotPreviewPacket;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The client asks for the plot it stands on, the server captures it, the client bakes and paints it. */
class LivePlotPreviewTest {
    /**
     * Edge length of the cube that is filled solid to go past the size cap.
     */
    private static final int BIG = 30;

    @TempDir
    Path config;
    private ServerPlayer op;
    /**
     * The client level and packet target are captured when the test instance is built, so reset
     * can restore exactly what was there before.
     */
    private final ClientLevel clientLevel = Minecraft.getInstance().level;
    private final ServerPlayer connected = PacketDistributor.serverPlayer;

    @AfterEach
    void reset() {
        System.clearProperty("dungeontrain.configDir");
        Minecraft.getInstance().level = clientLevel;
        PacketDistributor.serverPlayer = connected;
        TestWorld.server().getPlayerList().getPlayers().remove(op);
        LivePlotPreview.clear();
    }

    private BlockPos stage(String id, int size) throws IOException {
        // Writes a plot part into the config folder and returns that plot's world origin.
        return WorkbenchStagedPlot.of(TestWorld.stage(config, id, "part", size, "", ""), id).orElseThrow().origin();
    }

    @Test
    void previewOfThePlotStoodOn() throws IOException {
        BlockPos big = stage("big", BIG);
        BlockPos origin = stage("small", 3);
        ServerLevel level = TestWorld.level();
        // Flag 3 both updates neighbours and sends the change to clients; the two blocks placed
        // here make the capture non-empty.
        level.setBlock(origin, Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(origin.offset(1, 0, 0), Blocks.GLASS.defaultBlockState(), 3);
        // Stands the player three blocks above the small plot's origin, on top of the 3-tall plot.
        op = TestWorld.player("op", origin.getX() + 1.5, origin.getY() + 3, origin.getZ() + 1.5);
        // Without permission level 2, compose returns NONE.
        assertSame(EditorPlotPreviewPacket.NONE, EditorPlotPreviewCapture.compose(op, "small"));
        op.setPermissionLevel(2);

        // A reply nobody asked for installs nothing (it would be held under the empty key).
        Minecraft.getInstance().level = new ClientLevel();
        LivePlotPreview.accept(EditorPlotPreviewCapture.compose(op, "small"));
        assertFalse(LivePlotPreview.has(""));

        // Routing client packets to op means the reply arrives within request, so has is already
        // true on the next line.
        PacketDistributor.serverPlayer = op;
        LivePlotPreview.request("small");
        assertTrue(LivePlotPreview.has("small"));
        // The server sends only the plot asked for, so the plot stood on is not shown as "big".
        LivePlotPreview.request("big");
        assertFalse(LivePlotPreview.has("big"));
        assertTrue(LivePlotPreview.has("small"));
        GuiGraphics g = new GuiGraphics();
        // draw returns true when a preview is held for that plot, and this one records two drawing
        // operations.
        assertTrue(LivePlotPreview.draw(g, "small", 0, 0, 64, 64, 30f, 0.8f));
        assertEquals(2, g.drawn().size());
        LivePlotPreview.clear();
        // After clear nothing is held, so draw paints nothing and returns false.
        assertFalse(LivePlotPreview.draw(g, "small", 0, 0, 64, 64, 30f, 0.8f));

        // A full 30-cube serialises past the 921600-byte cap, so nothing is sent.
        for (int x = 0; x < BIG; x++)
            for (int y = 0; y < BIG; y++)
                for (int z = 0; z < BIG; z++)
                    level.setBlock(big.offset(x, y, z), Blocks.STONE.defaultBlockState(), 3);
        // Moves the player on top of the big cube, so compose finds the big plot under them.
        op.setPos(big.getX() + 0.5, big.getY() + BIG, big.getZ() + 0.5);
        assertSame(EditorPlotPreviewPacket.NONE, EditorPlotPreviewCapture.compose(op, "big"));
        // Both plots are erased so later tests start from empty space.
        EditorPlotBox.erase(level, big, new Vec3i(BIG, BIG, BIG), 3);
        EditorPlotBox.erase(level, origin, new Vec3i(3, 3, 3), 3);
    }
}
