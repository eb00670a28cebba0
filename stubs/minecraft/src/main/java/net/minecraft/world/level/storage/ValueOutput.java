// Plain stand-in for the game's net.minecraft.world.level.storage.ValueOutput, written from this mod's calls.
package net.minecraft.world.level.storage;

/** Where a block entity saves its values. */
public interface ValueOutput {
    void putString(String key, String value);

    void putInt(String key, int value);

    /** A list under key whose entries are added one by one. */
    ValueOutputList childrenList(String key);

    interface ValueOutputList {
        ValueOutput addChild();
    }
}
