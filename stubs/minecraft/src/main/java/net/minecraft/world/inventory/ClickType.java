// Plain stand-in for the game's net.minecraft.world.inventory.ClickType, written from this mod's calls.
package net.minecraft.world.inventory;

/** A shift-click moves the stack to the other part of the menu. */
public enum ClickType {
    QUICK_MOVE
}
