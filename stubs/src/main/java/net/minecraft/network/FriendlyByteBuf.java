// Stand-in for Minecraft's FriendlyByteBuf: one packet's bytes, written at one end and read at the other.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/** A packet buffer: what was written is read back in order once reading starts. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    /**
     * Written with a two-byte length as modified UTF-8, unlike the game's VarInt length and
     * 32767-character cap.
     */
    public FriendlyByteBuf writeUtf(String s) { return write(() -> out.writeUTF(s)); }

    public String readUtf() { return unchecked(() -> in().readUTF()); }

    /** Written at a fixed width here; only the round trip matters. */
    public FriendlyByteBuf writeVarInt(int v) { return write(() -> out.writeInt(v)); }

    public int readVarInt() { return unchecked(() -> in().readInt()); }

    public FriendlyByteBuf writeEnum(Enum<?> e) { return writeVarInt(e.ordinal()); }

    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    public <T> void writeCollection(Collection<T> items, BiConsumer<FriendlyByteBuf, T> writer) {
        writeVarInt(items.size());
        items.forEach(i -> writer.accept(this, i));
    }

    public <T> List<T> readList(Function<FriendlyByteBuf, T> reader) {
        int n = readVarInt();
        List<T> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            list.add(reader.apply(this));
        }
        return list;
    }

    /**
     * Bytes are copied on the first read, so later writes are never read back, unlike the game's
     * buffer.
     */
    private DataInputStream in() {
        if (in == null) {
            in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        }
        return in;
    }

    private interface Io<T> {
        T run() throws IOException;
    }

    private interface Write {
        void run() throws IOException;
    }

    private FriendlyByteBuf write(Write w) {
        unchecked(() -> {
            w.run();
            return null;
        });
        return this;
    }

    private static <T> T unchecked(Io<T> io) {
        try {
            return io.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeBoolean(boolean b) { return write(() -> out.writeBoolean(b)); }

    public boolean readBoolean() { return unchecked(() -> in().readBoolean()); }

    public FriendlyByteBuf writeByteArray(byte[] a) {
        writeVarInt(a.length);
        return write(() -> out.write(a));
    }

    public byte[] readByteArray() {
        byte[] a = new byte[readVarInt()];
        unchecked(() -> {
            in().readFully(a);
            return null;
        });
        return a;
    }
}
