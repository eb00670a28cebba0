// Plain stand-in for the game's net.minecraft.world.InteractionHand, written from this mod's calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
