// Plain stand-in for the game's net.minecraft.world.level.saveddata.SavedDataType, written from this mod's calls.
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;

/** One kind of saved data: its file id, how to make it fresh, and how it is encoded. */
public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec,
                                                 DataFixTypes dataFixType) {
}
