package games.brennan.dungeontrain.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

/**
 * One plot's block-variant sidecar: the flagged cells (plot-local), each with its alternative block
 * states and lock id. Stored as JSON, {@code {"entries":[{"pos":[x,y,z],"states":[..],"lock":n}]}}.
 * A doc read through an address saves back to that address.
 */
public final class VariantDoc {
    private final @Nullable VariantAddress address;
    private final Map<BlockPos, CarriageVariantBlocks.Entry> entries = new TreeMap<>();

    private VariantDoc(@Nullable VariantAddress address) {
        this.address = address;
    }

    /** A doc with no cells and no file of its own. */
    public static VariantDoc empty() {
        return new VariantDoc(null);
    }

    /**
     * Reads {@code json} (null: no cells) for {@code address}. Cells outside {@code footprint} are
     * dropped, since the plot has shrunk since they were flagged. Malformed text throws.
     */
    static VariantDoc fromJson(@Nullable String json, @Nullable VariantAddress address, Vec3i footprint) {
        VariantDoc doc = new VariantDoc(address);
        if (json == null) return doc;
        for (JsonElement el : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("entries")) {
            JsonObject o = el.getAsJsonObject();
            JsonArray p = o.getAsJsonArray("pos");
            BlockPos pos = new BlockPos(p.get(0).getAsInt(), p.get(1).getAsInt(), p.get(2).getAsInt());
            if (!EditorPlotBox.contains(pos, BlockPos.ZERO, footprint)) continue;
            List<String> states = new ArrayList<>();
            o.getAsJsonArray("states").forEach(s -> states.add(s.getAsString()));
            doc.entries.put(pos, new CarriageVariantBlocks.Entry(pos, List.copyOf(states), o.has("lock") ? o.get("lock").getAsInt() : 0));
        }
        return doc;
    }

    /** The flagged cells, in position order. */
    public List<CarriageVariantBlocks.Entry> entries() {
        return List.copyOf(entries.values());
    }

    /** The lock id of the cell at {@code localPos}; 0 for none. */
    public int lockIdAt(BlockPos localPos) {
        CarriageVariantBlocks.Entry e = entries.get(localPos);
        return e == null ? 0 : e.lockId();
    }

    /** Writes the doc to its user file. */
    public void save() throws IOException {
        write(site().userPath());
    }

    /** Writes the doc to its source-tree file. */
    public void saveToSource() throws IOException {
        write(site().sourcePath());
    }

    private VariantAddress site() throws IOException {
        if (address == null) throw new IOException("This variant document has no file to save to");
        return address;
    }

    private void write(Path file) throws IOException {
        JsonArray list = new JsonArray();
        for (CarriageVariantBlocks.Entry e : entries.values()) {
            JsonObject o = new JsonObject();
            JsonArray pos = new JsonArray();
            pos.add(e.localPos().getX());
            pos.add(e.localPos().getY());
            pos.add(e.localPos().getZ());
            o.add("pos", pos);
            JsonArray states = new JsonArray();
            e.states().forEach(states::add);
            o.add("states", states);
            o.addProperty("lock", e.lockId());
            list.add(o);
        }
        JsonObject root = new JsonObject();
        root.add("entries", list);
        Files.createDirectories(file.getParent());
        Files.writeString(file, root.toString());
    }
}
