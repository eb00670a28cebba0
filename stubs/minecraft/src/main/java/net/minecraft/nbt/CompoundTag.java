// Plain stand-in for the game's net.minecraft.nbt.CompoundTag, written from this mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/**
 * Named tags in insertion order. Getters return empty when the key is missing or holds another
 * kind; numeric getters accept any numeric kind, as the game's do.
 */
public class CompoundTag implements Tag {
    /** A compound is its own encoding under NbtOps, the only ops served here. */
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        // For any ops, encoding returns a copied compound cast to that ops' type and parsing
        // refuses non-compounds; the game converts through NbtOps.
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag input) {
            return DataResult.success((T) input.copy());
        }

        @Override
        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
            return input instanceof CompoundTag c ? DataResult.success(c.copy())
                    : DataResult.error(() -> "Not a compound tag: " + input);
        }
    };

    /**
     * Kept in put order, so writing and keySet follow insertion; the game's compound holds a hash
     * map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    public Tag put(String key, Tag value) {
        return tags.put(key, value);
    }

    public void putShort(String key, short value) { put(key, new NumericTag(TAG_SHORT, value)); }
    public void putInt(String key, int value) { put(key, new NumericTag(TAG_INT, value)); }
    public void putLong(String key, long value) { put(key, new NumericTag(TAG_LONG, value)); }
    public void putString(String key, String value) { put(key, new StringTag(value)); }
    public void putByteArray(String key, byte[] value) { put(key, new ByteArrayTag(value)); }
    public void putIntArray(String key, int[] value) { put(key, new IntArrayTag(value)); }
    public void putLongArray(String key, long[] value) { put(key, new LongArrayTag(value)); }

    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    private Optional<Number> number(String key) {
        return tags.get(key) instanceof NumericTag n ? Optional.of(n.value()) : Optional.empty();
    }

    public Optional<Short> getShort(String key) { return number(key).map(Number::shortValue); }
    public Optional<Integer> getInt(String key) { return number(key).map(Number::intValue); }
    public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }
    public long getLongOr(String key, long fallback) { return number(key).map(Number::longValue).orElse(fallback); }

    public Optional<String> getString(String key) {
        return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public Optional<ListTag> getList(String key) {
        return tags.get(key) instanceof ListTag l ? Optional.of(l) : Optional.empty();
    }

    public Optional<byte[]> getByteArray(String key) {
        return tags.get(key) instanceof ByteArrayTag a ? Optional.of(a.value()) : Optional.empty();
    }

    public Optional<int[]> getIntArray(String key) {
        return tags.get(key) instanceof IntArrayTag a ? Optional.of(a.value()) : Optional.empty();
    }

    public Optional<long[]> getLongArray(String key) {
        return tags.get(key) instanceof LongArrayTag a ? Optional.of(a.value()) : Optional.empty();
    }

    /**
     * Array tags with equal but separate arrays compare unequal here, as their records compare
     * arrays by reference; the game's compare contents.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /**
     * Prints Java's map form, not the game's SNBT text.
     */
    @Override
    public String toString() {
        return tags.toString();
    }
}
