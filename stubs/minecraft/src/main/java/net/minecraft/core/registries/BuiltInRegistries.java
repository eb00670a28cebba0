// Plain stand-in for the game's net.minecraft.core.registries.BuiltInRegistries, written from this mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    /** An unknown id reads as air. */
    public static final Registry<Block> BLOCK = new Registry<>(() -> Blocks.AIR);

    private BuiltInRegistries() {
    }
}
