// Plain stand-in for the game's net.minecraft.nbt.NbtOps, written from this mod's calls.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** Codecs reading and writing NBT tags. */
public final class NbtOps implements DynamicOps<Tag> {
    /**
     * The stub implements only boolean values, empty-map creation, set and get over compounds; the
     * game's NbtOps covers every tag kind.
     */
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag createBoolean(boolean value) {
        return new Tag.NumericTag(Tag.TAG_BYTE, (byte) (value ? 1 : 0));
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return input instanceof Tag.NumericTag n ? DataResult.success(n.value().byteValue() != 0)
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public Tag emptyMap() {
        return new CompoundTag();
    }

    @Override
    public Tag set(Tag map, String key, Tag value) {
        CompoundTag out = map instanceof CompoundTag c ? c.copy() : new CompoundTag();
        out.put(key, value);
        return out;
    }

    @Override
    public DataResult<Tag> get(Tag input, String key) {
        return input instanceof CompoundTag c && c.contains(key) ? DataResult.success(c.get(key))
                : DataResult.error(() -> "No key " + key + " in " + input);
    }
}
