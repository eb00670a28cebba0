// Plain stand-in for the game's net.minecraft.world.level.saveddata.SavedData, written from this mod's calls.
package net.minecraft.world.level.saveddata;

/** Data kept with the world; only data marked dirty is written when the server saves. */
public abstract class SavedData {
    private boolean dirty;

    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
