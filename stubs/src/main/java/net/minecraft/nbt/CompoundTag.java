// Stand-in for Minecraft's CompoundTag: a map of named values (int, string, int array, compound, list).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named values; a missing key reads as 0, "", an empty array, compound or list. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }

    public void putInt(String key, int value) { values.put(key, value); }

    public void putString(String key, String value) { values.put(key, value); }

    /**
     * Stores a copy, where the game keeps the caller's array.
     */
    public void putIntArray(String key, int[] value) { values.put(key, value.clone()); }

    /**
     * Returns the tag just stored; the game returns the tag it replaced, or null.
     */
    public Tag put(String key, Tag tag) { values.put(key, tag); return tag; }

    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    public int[] getIntArray(String key) { return values.get(key) instanceof int[] a ? a.clone() : new int[0]; }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under {@code key} if its elements are of {@code type}, else an empty list. */
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag();
    }

    public boolean contains(String key) { return values.containsKey(key); }

    public boolean isEmpty() { return values.isEmpty(); }

    public Set<String> getAllKeys() { return values.keySet(); }

    Object raw(String key) { return values.get(key); }

    void putRaw(String key, Object value) { values.put(key, value); }

    /** Kept as 1 or 0, as the game's byte tag keeps it. */
    public void putBoolean(String key, boolean value) { putInt(key, value ? 1 : 0); }

    public boolean getBoolean(String key) { return getInt(key) != 0; }

    /** Kept as four ints, as the game keeps it. */
    public void putUUID(String key, java.util.UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean hasUUID(String key) { return values.get(key) instanceof int[] a && a.length == 4; }

    public java.util.UUID getUUID(String key) {
        int[] a = getIntArray(key);
        return new java.util.UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
