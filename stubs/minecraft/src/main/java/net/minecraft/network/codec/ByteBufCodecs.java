// Plain stand-in for the game's net.minecraft.network.codec.ByteBufCodecs, written from this mod's calls.
package net.minecraft.network.codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    /** Four bytes, big-endian. */
    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    /** Seven bits per byte, low groups first; the top bit says another byte follows. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);
    /** The UTF-8 byte count as a VarInt, then the bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int length = readVarInt(buf);
        // Only a negative length or one longer than the readable bytes is refused in this stub;
        // the game's STRING_UTF8 also caps strings at 32767 characters, on writing as well as on
        // reading.
        if (length < 0 || length > buf.readableBytes()) throw new DecoderException("Bad string length " + length);
        String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.skipBytes(length);
        return s;
    });
    /** The compound in NbtIo's root form. */
    public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of((buf, tag) -> {
        try {
            NbtIo.write(tag, new ByteBufOutputStream(buf));
        } catch (IOException e) {
            throw new EncoderException(e);
        }
    }, buf -> {
        try {
            // Reading has no size limit in this stub, unlike the game's COMPOUND_TAG, which reads
            // through a size-limited NbtAccounter and fails on oversized tags.
            return NbtIo.read(new ByteBufInputStream(buf));
        } catch (IOException e) {
            throw new DecoderException(e);
        }
    });

    private ByteBufCodecs() {
    }

    /** The element count as a VarInt, then each element. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buf, list) -> {
            writeVarInt(buf, list.size());
            for (V v : list) element.encode(buf, v);
        }, buf -> {
            int size = readVarInt(buf);
            List<V> list = new ArrayList<>();
            for (int i = 0; i < size; i++) list.add(element.decode(buf));
            return list;
        });
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new DecoderException("VarInt too big");
    }
}
