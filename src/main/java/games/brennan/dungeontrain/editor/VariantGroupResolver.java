package games.brennan.dungeontrain.editor;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

/**
 * The variant-group references of a doc: cells naming the same group roll as one, wherever they
 * lie. A snapshot, taken when asked for.
 */
public record VariantGroupResolver(Map<BlockPos, String> refs) {

    /** The group {@code localPos} refers to, or null when it names none. */
    public @Nullable String groupOf(BlockPos localPos) {
        return refs.get(localPos);
    }

    /** Every cell referring to {@code group}, in position order. */
    public Set<BlockPos> members(String group) {
        Set<BlockPos> out = new TreeSet<>();
        refs.forEach((pos, g) -> {
            if (g.equals(group)) out.add(pos);
        });
        return out;
    }
}
