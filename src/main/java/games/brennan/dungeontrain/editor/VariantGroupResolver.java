package games.brennan.dungeontrain.editor;

import java.util.Map;

import net.minecraft.core.BlockPos;

/** A snapshot of a doc's variant-group references: cells naming the same group roll as one, wherever they lie. */
public record VariantGroupResolver(Map<BlockPos, String> refs) {
}
