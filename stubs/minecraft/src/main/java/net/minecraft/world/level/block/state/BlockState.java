// Plain stand-in for the game's net.minecraft.world.level.block.state.BlockState, written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

/** A block with one value for each of its properties. Two states are equal when both match. */
public class BlockState {
    /** The NbtUtils.writeBlockState compound; unknown names read as air, unknown properties are skipped. */
    public static final Codec<BlockState> CODEC = CompoundTag.CODEC.xmap(BlockState::read, NbtUtils::writeBlockState);

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    /** A number fixed per position, so a model picks the same random parts there every frame. */
    public long getSeed(BlockPos pos) {
        return pos.asLong() * 0x9E3779B97F4A7C15L;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** Air and liquids give way to a placed block; the other stand-in blocks do not. */
    public boolean canBeReplaced() {
        return isAir() || block == Blocks.WATER || block == Blocks.LAVA;
    }

    /** Water and lava blocks hold their fluid; a waterlogged block holds water. */
    public FluidState getFluidState() {
        if (block == Blocks.WATER || hasProperty(BlockStateProperties.WATERLOGGED) && getValue(BlockStateProperties.WATERLOGGED)) {
            return new FluidState(Fluids.WATER);
        }
        return new FluidState(block == Blocks.LAVA ? Fluids.LAVA : Fluids.EMPTY);
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
        }
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /** Turns every horizontal direction value (facing) by the rotation. */
    public BlockState rotate(Rotation rotation) {
        Map<Property<?>, Comparable<?>> turned = new HashMap<>(values);
        turned.replaceAll((p, v) -> v instanceof Direction d ? rotation.rotate(d) : v);
        return new BlockState(block, turned);
    }

    /** Uses the block at the hit position, as a click with an empty hand does. */
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    private static BlockState read(CompoundTag tag) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(tag.getString("Name").orElse("minecraft:air")));
        BlockState state = block.defaultBlockState();
        CompoundTag props = tag.getCompound("Properties").orElseGet(CompoundTag::new);
        for (String key : props.keySet()) {
            Property<?> property = block.getStateDefinition().getProperty(key);
            if (property != null) state = state.with(property, props.getString(key).orElse(""));
        }
        return state;
    }

    private <T extends Comparable<T>> BlockState with(Property<T> property, String valueName) {
        return property.getValue(valueName).map(v -> setValue(property, v)).orElse(this);
    }

    private <T extends Comparable<T>> String valueName(Property<T> property) {
        return property.getName(getValue(property));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    /** For logs, as the game prints it: Block{minecraft:oak_stairs}[facing=north,half=bottom,...]. */
    @Override
    public String toString() {
        String id = "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}";
        if (values.isEmpty()) return id;
        StringJoiner props = new StringJoiner(",", "[", "]");
        for (Property<?> p : block.getStateDefinition().getProperties()) props.add(p.getName() + "=" + valueName(p));
        return id + props;
    }
}
