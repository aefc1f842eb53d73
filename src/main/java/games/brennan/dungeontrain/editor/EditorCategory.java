package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.train.CarriageDims;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** The editor categories; one of them at a time is stamped in the world. */
public enum EditorCategory {
    CARRIAGES("Carriage"),
    WHOLE("Whole carriage"),
    TRACKS("Track");

    private final String displayName;

    EditorCategory(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    /** {@code model}'s plot box in {@code level} on {@code dims}, through its editor; null when it has no plot. */
    @SuppressWarnings("unchecked")
    public static <T extends Template> @Nullable EditorPlotBox.Box plotBoxOf(ServerLevel level, T model, CarriageDims dims) {
        // Null when no editor handles this model. The cast lets the editor that was found take the
        // model's type.
        PlotEditor<T> editor = (PlotEditor<T>) PlotEditors.editorFor(model).orElse(null);
        BlockPos origin = editor == null ? null : editor.origin(model, dims);
        // Null when there is no editor or when the editor gives no origin for these dims.
        return origin == null ? null : new EditorPlotBox.Box(level, origin, editor.size(model, dims));
    }
}
