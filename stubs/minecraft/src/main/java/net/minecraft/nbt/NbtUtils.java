// Plain stand-in for the game's net.minecraft.nbt.NbtUtils, written from this mod's calls.
package net.minecraft.nbt;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** {Name: "minecraft:oak_stairs", Properties: {facing: "north", ...}}; Properties only when the block has some. */
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        CompoundTag props = new CompoundTag();
        for (Property<?> property : state.getBlock().getStateDefinition().getProperties()) {
            props.putString(property.getName(), valueName(state, property));
        }
        if (!props.isEmpty()) tag.put("Properties", props);
        return tag;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }
}
