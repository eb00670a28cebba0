// Plain stand-in for the game's net.minecraft.world.level.storage.TagValueInput, written from this mod's calls.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

/** Values read from a CompoundTag; a key holding the wrong kind of tag is reported and read as missing. */
public final class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueInput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    /**
     * The registries argument is ignored in this stub; the game's TagValueInput uses it to decode
     * values that refer to registry entries.
     */
    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
        return new TagValueInput(reporter, tag);
    }

    @Override
    public Optional<String> getString(String key) {
        return checked(key, tag.getString(key));
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return checked(key, tag.getInt(key)).orElse(fallback);
    }

    @Override
    public List<ValueInput> childrenListOrEmpty(String key) {
        List<ValueInput> children = new ArrayList<>();
        checked(key, tag.getList(key)).ifPresent(list -> {
            for (Tag t : list) {
                if (t instanceof CompoundTag c) children.add(new TagValueInput(reporter, c));
                else reporter.report(key + ": expected compound entries, found " + t);
            }
        });
        return children;
    }

    private <T> Optional<T> checked(String key, Optional<T> value) {
        if (value.isEmpty() && tag.contains(key)) reporter.report(key + ": unexpected value " + tag.get(key));
        return value;
    }
}
