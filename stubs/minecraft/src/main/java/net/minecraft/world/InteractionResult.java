// Plain stand-in for the game's net.minecraft.world.InteractionResult, written from this mod's calls.
package net.minecraft.world;

/** How a use ended: handled, refused, or left to the next handler (PASS). */
public enum InteractionResult {
    SUCCESS, FAIL, PASS
}
