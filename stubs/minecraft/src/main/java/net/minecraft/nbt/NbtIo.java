// Plain stand-in for the game's net.minecraft.nbt.NbtIo, written from this mod's calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The game's binary NBT: a root compound written as its id, an empty name and its payload,
 * gzip-compressed in files.
 */
public final class NbtIo {
    /**
     * Reads and writes the game's binary NBT layout, but numbers come back as one NumericTag told
     * apart by id, not the game's separate numeric tag classes.
     */
    private NbtIo() {
    }

    /**
     * The accounter is ignored, so no size or nesting limit applies, unlike the game's accounter,
     * which also caps nesting depth.
     */
    public static CompoundTag readCompressed(InputStream stream, NbtAccounter accounter) throws IOException {
        return read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream))));
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(
                new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            write(tag, out);
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(Tag.TAG_COMPOUND, in);
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    private static Tag readPayload(byte id, DataInput in) throws IOException {
        return switch (id) {
            case Tag.TAG_BYTE -> new Tag.NumericTag(id, in.readByte());
            case Tag.TAG_SHORT -> new Tag.NumericTag(id, in.readShort());
            case Tag.TAG_INT -> new Tag.NumericTag(id, in.readInt());
            case Tag.TAG_LONG -> new Tag.NumericTag(id, in.readLong());
            case Tag.TAG_FLOAT -> new Tag.NumericTag(id, in.readFloat());
            case Tag.TAG_DOUBLE -> new Tag.NumericTag(id, in.readDouble());
            case Tag.TAG_STRING -> new Tag.StringTag(in.readUTF());
            case Tag.TAG_BYTE_ARRAY -> {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                yield new Tag.ByteArrayTag(a);
            }
            case Tag.TAG_INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new Tag.IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY -> {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                yield new Tag.LongArrayTag(a);
            }
            case Tag.TAG_LIST -> {
                byte elementId = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(readPayload(elementId, in));
                yield list;
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = new CompoundTag();
                for (byte t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
                    String name = in.readUTF();
                    compound.put(name, readPayload(t, in));
                }
                yield compound;
            }
            default -> throw new IOException("Invalid tag id " + id);
        };
    }
}
