// Plain stand-in for the game's net.minecraft.client.renderer.block.dispatch.BlockStateModel, written from this mod's calls.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.util.RandomSource;

/** A block state's model as a list of parts; the stand-in has no random variants. */
public record BlockStateModel(List<BlockStateModelPart> parts) {

    /** Appends this model's parts to the list. */
    public void collectParts(RandomSource random, List<BlockStateModelPart> into) {
        into.addAll(parts);
    }
}
