// Plain stand-in for the game's net.minecraft.world.level.storage.TagValueOutput, written from this mod's calls.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** Values written into a CompoundTag. */
public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public static TagValueOutput create(CompoundTag tag) {
        return new TagValueOutput(tag);
    }

    @Override
    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    @Override
    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        tag.put(key, list);
        return () -> {
            CompoundTag child = new CompoundTag();
            list.add(child);
            return new TagValueOutput(child);
        };
    }
}
