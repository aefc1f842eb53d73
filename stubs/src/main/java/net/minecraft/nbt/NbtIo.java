// Stand-in for Minecraft's NbtIo: writes and reads compound tags in the named binary tag format.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Binary (uncompressed) NBT: a type byte, a name, then the payload; compounds end with a 0 byte. */
public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        writePayload(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound");
        in.readUTF();
        return (CompoundTag) readPayload(Tag.TAG_COMPOUND, in, 0);
    }

    public static void write(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            write(tag, out);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            return read(in);
        }
    }

    private static byte typeOf(Object value) {
        if (value instanceof Tag t) return t.getId();
        if (value instanceof Integer) return Tag.TAG_INT;
        if (value instanceof String) return Tag.TAG_STRING;
        return Tag.TAG_INT_ARRAY;
    }

    private static void writePayload(Object value, DataOutput out) throws IOException {
        switch (value) {
            case Integer i -> out.writeInt(i);
            case String s -> out.writeUTF(s);
            case int[] a -> {
                out.writeInt(a.length);
                for (int v : a) out.writeInt(v);
            }
            case ListTag l -> {
                out.writeByte(l.isEmpty() ? 0 : l.get(0).getId());
                out.writeInt(l.size());
                for (Tag t : l) writePayload(t, out);
            }
            case CompoundTag c -> {
                for (String key : c.getAllKeys()) {
                    Object v = c.raw(key);
                    out.writeByte(typeOf(v));
                    out.writeUTF(key);
                    writePayload(v, out);
                }
                out.writeByte(0);
            }
            default -> throw new IOException("Unsupported tag value " + value);
        }
    }

    private static Object readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tag nested too deeply");
        switch (type) {
            case Tag.TAG_INT: return in.readInt();
            case Tag.TAG_STRING: return in.readUTF();
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return a;
            }
            case Tag.TAG_LIST: {
                byte elem = in.readByte();
                int n = in.readInt();
                // A non-empty list here may hold only compounds or lists, while Minecraft's reader
                // accepts lists of any tag type.
                if (n > 0 && elem != Tag.TAG_COMPOUND && elem != Tag.TAG_LIST) throw new IOException("Lists hold tags only");
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add((Tag) readPayload(elem, in, depth + 1));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    c.putRaw(key, readPayload(t, in, depth + 1));
                }
                return c;
            }
            // Only int, string, int array, list and compound are read, while Minecraft also reads
            // byte, short, long, float, double, byte array and long array tags.
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
