package games.brennan.dungeontrain.editor.workbench;

import games.brennan.dungeontrain.builder.BuilderPhotoPaths;

import net.minecraft.core.Vec3i;

/** A staged workbench build as stored; {@code sidecars} is read through {@code editor.TemplateSidecars}. */
public record WorkbenchStagedBuild(String id, BuilderPhotoPaths.Kind kind, Vec3i size, String sidecars) {}
