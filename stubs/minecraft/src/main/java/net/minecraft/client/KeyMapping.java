// Plain stand-in for the game's net.minecraft.client.KeyMapping, written from this mod's calls.
package net.minecraft.client;

/** A bound key and whether it is held right now. */
public class KeyMapping {
    private boolean down;

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
