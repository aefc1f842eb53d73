package games.brennan.dungeontrain.editor;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

/** A snapshot of a doc's variant-group references: cells naming the same group roll as one, wherever they lie. */
public record VariantGroupResolver(Map<BlockPos, String> refs) {

    public @Nullable String groupOf(BlockPos localPos) {
        return refs.get(localPos);
    }

    public Set<BlockPos> members(String group) {
        Set<BlockPos> out = new TreeSet<>();
        refs.forEach((pos, g) -> {
            if (g.equals(group)) out.add(pos);
        });
        return out;
    }
}
