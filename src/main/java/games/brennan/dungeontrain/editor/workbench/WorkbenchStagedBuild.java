package games.brennan.dungeontrain.editor.workbench;

import games.brennan.dungeontrain.builder.BuilderPhotoPaths;

import net.minecraft.core.Vec3i;

/**
 * A staged workbench build as stored.
 *
 * @param sidecars its sidecar files in one document, read and edited through
 *                 {@link games.brennan.dungeontrain.editor.TemplateSidecars}
 */
public record WorkbenchStagedBuild(String id, BuilderPhotoPaths.Kind kind, Vec3i size, String sidecars) {}
