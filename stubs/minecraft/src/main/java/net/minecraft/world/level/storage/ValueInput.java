// Plain stand-in for the game's net.minecraft.world.level.storage.ValueInput, written from this mod's calls.
package net.minecraft.world.level.storage;

import java.util.List;
import java.util.Optional;

/** Saved values a block entity loads from. */
public interface ValueInput {
    Optional<String> getString(String key);

    int getIntOr(String key, int fallback);

    /** The entries of the list under key, each as an input; empty when there is none. */
    List<ValueInput> childrenListOrEmpty(String key);
}
