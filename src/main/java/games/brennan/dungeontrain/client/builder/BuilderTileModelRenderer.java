package games.brennan.dungeontrain.client.builder;

import java.util.Comparator;

import net.minecraft.client.gui.GuiGraphics;

/** Paints a {@link BuilderTileMesh} into a GUI rectangle, seen from the side. */
public final class BuilderTileModelRenderer {

    private BuilderTileModelRenderer() {}

    /** Paints {@code mesh} turned {@code yaw} degrees, spanning {@code fill} of the shorter side; far cells first. */
    public static void render(GuiGraphics g, BuilderTileMesh mesh, int x, int y, int w, int h, float yaw, float fill) {
        double cos = Math.cos(Math.toRadians(yaw));
        double sin = Math.sin(Math.toRadians(yaw));
        // Pixels per mesh unit, so the mesh radius spans half of fill of the shorter side. For
        // example, w 100, h 80, fill 0.5 and radius 4 give 80 * 0.5 / 8 = 5.
        double scale = Math.min(w, h) * fill / (2 * mesh.radius());
        // At least one pixel, so a tiny pane still paints every cell.
        int size = Math.max(1, (int) Math.ceil(scale));
        int cx = x + w / 2 - size / 2;
        int cy = y + h / 2 - size / 2;
        mesh.cells().stream()
            .sorted(Comparator.comparingDouble(c -> c.x() * sin + c.z() * cos))
            .forEach(c -> {
                int px = cx + (int) Math.round((c.x() * cos - c.z() * sin) * scale);
                // Screen y grows downward, so a higher cell is painted higher up.
                int py = cy - (int) Math.round(c.y() * scale);
                g.fill(px, py, px + size, py + size, c.color());
            });
    }
}
