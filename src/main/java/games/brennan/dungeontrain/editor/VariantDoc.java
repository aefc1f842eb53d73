/*
 * Keeps the flagged cells of one plot in a TreeMap keyed by local position, so entries() and the
 * JSON list them in a fixed order. Every change goes through edit(), which creates a cell on
 * demand and removes it again once all its settings are back at their defaults, so the map holds
 * only cells that differ. Mirror axes start at the given defaults, and isDefaultMirror compares
 * against those same defaults. Parsing skips cells outside the footprint, and writing leaves out
 * default settings. Saving needs an address.
 */
package games.brennan.dungeontrain.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

/**
 * One plot's block-variant sidecar: the flagged cells with their settings, and the mirror settings.
 * Stored as JSON; settings at their default are left out.
 */
public final class VariantDoc {
    /**
     * Null for docs made by empty() or fromJsonText; save and saveToSource then throw.
     */
    private final @Nullable VariantAddress address;
    /**
     * Baseline for the mirror axes, used both at construction and to decide whether asJsonText
     * writes the mirror block.
     */
    private final MirrorDefaults defaults;
    private boolean mirrorX;
    private boolean mirrorY;
    private boolean mirrorZ;
    private boolean mirrorVariants;
    /**
     * Holds only non-default cells, in BlockPos natural order.
     */
    private final Map<BlockPos, Cell> cells = new TreeMap<>();

    /** A cell is dropped once every setting is back at its default. */
    private static final class Cell {
        List<VariantState> states = List.of();
        /**
         * Zero means unlocked; cells sharing a positive id form one lock group.
         */
        int lock;
        VariantSpan span = VariantSpan.SINGLE;
        VariantCopyRoll roll = VariantCopyRoll.PER_COPY;
        VariantCopyScope scope = VariantCopyScope.ALL_COPIES;
        @Nullable String group;

        boolean isDefault() {
            return states.isEmpty() && lock == 0 && span.equals(VariantSpan.SINGLE)
                && roll == VariantCopyRoll.PER_COPY && scope == VariantCopyScope.ALL_COPIES && group == null;
        }
    }

    private static final Cell NONE = new Cell();

    private VariantDoc(@Nullable VariantAddress address, MirrorDefaults defaults) {
        this.address = address;
        this.defaults = defaults;
        // mirrorVariants stays false until set or parsed.
        setMirrorAxes(defaults.x(), defaults.y(), defaults.z());
    }

    public static VariantDoc empty() {
        return new VariantDoc(null, MirrorDefaults.NONE);
    }

    /** Reads {@code json} (null: no cells); cells outside {@code footprint}, which has shrunk since, are dropped. */
    static VariantDoc fromJson(@Nullable String json, @Nullable VariantAddress address, Vec3i footprint) {
        // Reads with no mirror defaults, so a file that omits the mirror block reads as
        // unmirrored.
        return parse(json, address, MirrorDefaults.NONE, footprint);
    }

    /** Reads a doc with no file of its own; blank text gives an empty doc mirrored as {@code defaults}. */
    public static VariantDoc fromJsonText(@Nullable String json, MirrorDefaults defaults, String contextId, Vec3i footprint) {
        try {
            // Blank text is treated like null, and any parse failure is rethrown naming the
            // context id.
            return parse(json == null || json.isBlank() ? null : json, null, defaults, footprint);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Variants of " + contextId + " are malformed: " + e.getMessage(), e);
        }
    }

    private static VariantDoc parse(@Nullable String json, @Nullable VariantAddress address, MirrorDefaults defaults, Vec3i footprint) {
        VariantDoc doc = new VariantDoc(address, defaults);
        if (json == null) return doc;
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        if (root.has("mirror")) {
            JsonArray m = root.getAsJsonArray("mirror");
            // Expects at least three booleans, in the order x, y, z.
            doc.setMirrorAxes(m.get(0).getAsBoolean(), m.get(1).getAsBoolean(), m.get(2).getAsBoolean());
        }
        // A missing key reads as false.
        doc.mirrorVariants = root.has("mirrorVariants") && root.get("mirrorVariants").getAsBoolean();
        // asJsonText always writes "entries"; a root without it throws here.
        for (JsonElement el : root.getAsJsonArray("entries")) {
            JsonObject o = el.getAsJsonObject();
            BlockPos pos = new BlockPos(xyz(o, "pos", 0), xyz(o, "pos", 1), xyz(o, "pos", 2));
            // Cells outside the box from the origin to the footprint are skipped silently, so they
            // are gone after the next save.
            if (!EditorPlotBox.contains(pos, BlockPos.ZERO, footprint)) continue;
            Cell c = new Cell();
            List<VariantState> states = new ArrayList<>();
            o.getAsJsonArray("states").forEach(s -> states.add(new VariantState(s.getAsString())));
            c.states = List.copyOf(states);
            c.lock = o.has("lock") ? o.get("lock").getAsInt() : 0;
            if (o.has("span")) c.span = new VariantSpan(xyz(o, "span", 0), xyz(o, "span", 1), xyz(o, "span", 2));
            // valueOf throws on a name that is not a constant, which fails the whole parse.
            if (o.has("roll")) c.roll = VariantCopyRoll.valueOf(o.get("roll").getAsString());
            if (o.has("scope")) c.scope = VariantCopyScope.valueOf(o.get("scope").getAsString());
            if (o.has("group")) c.group = o.get("group").getAsString();
            // When two entries share a position, the later one replaces the earlier.
            doc.cells.put(pos, c);
        }
        return doc;
    }

    private static int xyz(JsonObject o, String key, int axis) {
        return o.getAsJsonArray(key).get(axis).getAsInt();
    }

    public List<CarriageVariantBlocks.Entry> entries() {
        List<CarriageVariantBlocks.Entry> out = new ArrayList<>();
        // Only position, states and lock are carried over; span, roll, scope and group are left
        // out.
        cells.forEach((pos, c) -> out.add(new CarriageVariantBlocks.Entry(pos, c.states, c.lock)));
        return out;
    }

    public boolean isEmpty() {
        return cells.isEmpty();
    }

    public boolean isDefaultMirror() {
        return mirrorX == defaults.x() && mirrorY == defaults.y() && mirrorZ == defaults.z() && !mirrorVariants;
    }

    public boolean mirrorX() {
        return mirrorX;
    }

    public boolean mirrorY() {
        return mirrorY;
    }

    public boolean mirrorZ() {
        return mirrorZ;
    }

    public boolean mirrorVariants() {
        return mirrorVariants;
    }

    /**
     * mirrorVariants is left unchanged.
     */
    public void setMirrorAxes(boolean x, boolean y, boolean z) {
        mirrorX = x;
        mirrorY = y;
        mirrorZ = z;
    }

    public void setMirrorVariants(boolean v) {
        mirrorVariants = v;
    }

    private Cell cell(BlockPos localPos) {
        return cells.getOrDefault(localPos, NONE);
    }

    private void edit(BlockPos localPos, Consumer<Cell> change) {
        // The key is stored as an immutable copy, so a mutable position passed in cannot later
        // move the entry.
        Cell c = cells.computeIfAbsent(localPos.immutable(), p -> new Cell());
        change.accept(c);
        // For example, setLockId(pos, 0) on a cell whose only setting was its lock removes the
        // cell.
        if (c.isDefault()) cells.remove(localPos);
    }

    public @Nullable List<VariantState> statesAt(BlockPos localPos) {
        List<VariantState> states = cell(localPos).states;
        // Null rather than an empty list for unflagged cells.
        return states.isEmpty() ? null : states;
    }

    public void put(BlockPos localPos, List<VariantState> states) {
        edit(localPos, c -> c.states = List.copyOf(states));
    }

    public boolean remove(BlockPos localPos) {
        // Drops every setting of the cell, not just its states; true only if a cell was there.
        return cells.remove(localPos) != null;
    }

    public int lockIdAt(BlockPos localPos) {
        return cell(localPos).lock;
    }

    public void setLockId(BlockPos localPos, int lockId) {
        edit(localPos, c -> c.lock = lockId);
    }

    /**
     * Scans every cell; passing 0 yields the stored cells that have no lock.
     */
    public Set<BlockPos> positionsWithLockId(int lockId) {
        Set<BlockPos> out = new LinkedHashSet<>();
        cells.forEach((pos, c) -> {
            if (c.lock == lockId) out.add(pos);
        });
        return out;
    }

    public Map<BlockPos, Integer> allLockIds() {
        Map<BlockPos, Integer> out = new TreeMap<>();
        cells.forEach((pos, c) -> {
            if (c.lock != 0) out.put(pos, c.lock);
        });
        return out;
    }

    public int nextFreeLockId() {
        // Returns the lowest positive id in use by no cell, e.g. 3 when locks 1, 2 and 4 exist.
        int id = 1;
        while (!positionsWithLockId(id).isEmpty()) id++;
        return id;
    }

    public VariantSpan spanAt(BlockPos localPos) {
        return cell(localPos).span;
    }

    public void setSpan(BlockPos localPos, VariantSpan span) {
        edit(localPos, c -> c.span = span);
    }

    public VariantCopyRoll copyRollAt(BlockPos localPos) {
        return cell(localPos).roll;
    }

    public void setCopyRoll(BlockPos localPos, VariantCopyRoll roll) {
        edit(localPos, c -> c.roll = roll);
    }

    public VariantCopyScope copyScopeAt(BlockPos localPos) {
        return cell(localPos).scope;
    }

    public void setCopyScope(BlockPos localPos, VariantCopyScope scope) {
        edit(localPos, c -> c.scope = scope);
    }

    public VariantGroupResolver groupRefs() {
        Map<BlockPos, String> refs = new TreeMap<>();
        cells.forEach((pos, c) -> {
            if (c.group != null) refs.put(pos, c.group);
        });
        // An immutable snapshot; later edits to this doc do not show in it.
        return new VariantGroupResolver(Map.copyOf(refs));
    }

    public void save() throws IOException {
        write(site().userPath());
    }

    public void saveToSource() throws IOException {
        write(site().sourcePath());
    }

    private VariantAddress site() throws IOException {
        if (address == null) throw new IOException("This variant document has no file to save to");
        return address;
    }

    private void write(Path file) throws IOException {
        // Creates missing folders first; writeString replaces any existing file.
        Files.createDirectories(file.getParent());
        Files.writeString(file, asJsonText());
    }

    public String asJsonText() {
        JsonObject root = new JsonObject();
        // Mirror axes and mirrorVariants are written together only when they differ from the
        // defaults; otherwise reading restores the defaults.
        if (!isDefaultMirror()) {
            root.add("mirror", array(mirrorX, mirrorY, mirrorZ));
            root.addProperty("mirrorVariants", mirrorVariants);
        }
        JsonArray list = new JsonArray();
        cells.forEach((pos, c) -> {
            JsonObject o = new JsonObject();
            o.add("pos", array(pos.getX(), pos.getY(), pos.getZ()));
            JsonArray states = new JsonArray();
            c.states.forEach(s -> states.add(s.state()));
            o.add("states", states);
            if (c.lock != 0) o.addProperty("lock", c.lock);
            // Each setting at its default is omitted, matching how parse leaves missing keys at
            // their defaults.
            if (!c.span.equals(VariantSpan.SINGLE)) o.add("span", array(c.span.x(), c.span.y(), c.span.z()));
            if (c.roll != VariantCopyRoll.PER_COPY) o.addProperty("roll", c.roll.name());
            if (c.scope != VariantCopyScope.ALL_COPIES) o.addProperty("scope", c.scope.name());
            if (c.group != null) o.addProperty("group", c.group);
            list.add(o);
        });
        root.add("entries", list);
        return root.toString();
    }

    private static JsonArray array(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            // Booleans stay booleans, and every other value is treated as a Number, so array(1, 2,
            // 3) gives [1,2,3].
            if (v instanceof Boolean b) a.add(b);
            else a.add((Number) v);
        }
        return a;
    }
}
