package games.brennan.dungeontrain.client.builder;

import games.brennan.dungeontrain.builder.relay.BuilderRelayPreview;
import games.brennan.dungeontrain.editor.TemplateCells;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.EditorPlotPreviewPacket;
import games.brennan.dungeontrain.net.EditorPlotPreviewRequestPacket;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Client side for the builder Live Preview's plot-template view: asks the server
 * for the selected plot's template and holds it as a baked blocks-only mesh for
 * drawing.
 */
public final class LivePlotPreview {

    /** The template key the held capture is for; empty when none is held. */
    private static String key = "";

    /** The template key an outstanding request is for; empty when none was made. */
    private static String askedFor = "";

    /** The plot's blocks, baked (null if the build is empty or nothing is held). */
    private static BuilderTileMesh mesh;

    /** True while a capture for {@link #key} is held. */
    private static boolean captured;

    private LivePlotPreview() {}

    /**
     * Ask the server to send the plot for the given template key. Dropped
     * silently when no key is given.
     */
    public static void request(String variant) {
        if (variant == null || variant.isEmpty()) {
            return;
        }
        askedFor = variant;
        DungeonTrainNet.sendToServer(new EditorPlotPreviewRequestPacket(variant));
    }

    /** True while the held capture is the one the given key asks for. */
    public static boolean has(String variant) {
        return captured && key.equals(variant);
    }

    /**
     * Paint the captured plot into {@code (x, y)..(x+w, y+h)} with the given
     * {@code yaw} and {@code fill}. No-op without a held capture.
     *
     * @return whether a capture for the key is held
     */
    public static boolean draw(GuiGraphics g, String variant, int x, int y, int w, int h, float yaw, float fill) {
        if (!has(variant)) {
            return false;
        }
        if (mesh != null) {
            BuilderTileModelRenderer.render(g, mesh, x, y, w, h, yaw, fill);
        }
        return true;
    }

    /** Install a reply: bake its blocks, or hold an empty capture. */
    public static void accept(EditorPlotPreviewPacket pkt) {
        // A reply that arrives with no request made since startup is ignored, so an unsolicited
        // packet cannot install a capture.
        if (!pkt.found() || askedFor.isEmpty()) {
            return; // nothing found, or nothing was requested
        }
        CompoundTag tag = BuilderRelayPreview.decode(pkt.template());
        Minecraft mc = Minecraft.getInstance();
        if (tag == null || tag.isEmpty() || mc.level == null) {
            return; // unreadable payload, or no level loaded
        }
        BuilderTileMesh built = null;
        try {
            StructureTemplate template = new StructureTemplate();
            HolderGetter<Block> blocks = mc.level.registryAccess().lookupOrThrow(Registries.BLOCK);
            template.load(blocks, tag);
            Map<BlockPos, BlockState> cells = TemplateCells.of(template);
            // An empty build still counts as captured, with a null mesh; draw then returns true
            // but paints nothing.
            built = cells.isEmpty() ? null : BuilderTileMesh.bake(cells);
            // The old mesh is cleared only after the bake succeeds, so a failed load keeps the
            // previous capture drawable.
            clear();
            // The capture is filed under the key last asked for, so a reply to an older request is
            // held under the newer key.
            key = askedFor;
            mesh = built;
            captured = true;
        } catch (RuntimeException ex) {
            return; // a template that cannot be built -- keep the previous state
        }
    }

    /** Free the held capture. */
    public static void clear() {
        // The mesh holds resources of its own and is closed before it is dropped.
        if (mesh != null) {
            mesh.close();
        }
        mesh = null;
        captured = false;
        key = "";
    }
}
