// Plain stand-in for the game's net.minecraft.nbt.Tag, written from this mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** One NBT value; ids and payloads follow the game's binary format. */
public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11,
            TAG_LONG_ARRAY = 12;

    byte getId();

    /** Writes the payload only; names and ids are written by the enclosing tag. */
    void write(DataOutput out) throws IOException;

    Tag copy();

    /** Byte, short, int, long, float and double tags, told apart by their id. */
    record NumericTag(byte id, Number value) implements Tag {
        @Override
        public byte getId() { return id; }

        @Override
        public void write(DataOutput out) throws IOException {
            switch (id) {
                case TAG_BYTE -> out.writeByte(value.byteValue());
                case TAG_SHORT -> out.writeShort(value.shortValue());
                case TAG_INT -> out.writeInt(value.intValue());
                case TAG_LONG -> out.writeLong(value.longValue());
                case TAG_FLOAT -> out.writeFloat(value.floatValue());
                default -> out.writeDouble(value.doubleValue());
            }
        }

        @Override
        public Tag copy() { return this; }
    }

    /** Written in Java's modified UTF-8, as the game does. */
    record StringTag(String value) implements Tag {
        @Override
        public byte getId() { return TAG_STRING; }

        @Override
        public void write(DataOutput out) throws IOException { out.writeUTF(value); }

        @Override
        public Tag copy() { return this; }
    }

    record ByteArrayTag(byte[] value) implements Tag {
        @Override
        public byte getId() { return TAG_BYTE_ARRAY; }

        @Override
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            out.write(value);
        }

        @Override
        public Tag copy() { return new ByteArrayTag(value.clone()); }
    }

    record IntArrayTag(int[] value) implements Tag {
        @Override
        public byte getId() { return TAG_INT_ARRAY; }

        @Override
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            for (int v : value) out.writeInt(v);
        }

        @Override
        public Tag copy() { return new IntArrayTag(value.clone()); }
    }

    record LongArrayTag(long[] value) implements Tag {
        @Override
        public byte getId() { return TAG_LONG_ARRAY; }

        @Override
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            for (long v : value) out.writeLong(v);
        }

        @Override
        public Tag copy() { return new LongArrayTag(value.clone()); }
    }
}
