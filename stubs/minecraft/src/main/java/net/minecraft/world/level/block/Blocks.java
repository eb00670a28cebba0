// Plain stand-in for the game's net.minecraft.world.level.block.Blocks, written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.OPEN;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED;

/** The vanilla blocks the mod and the stand-in world use, registered under minecraft:*. */
public final class Blocks {
    /**
     * Each block here is built with no BlockBehaviour.Properties, and blocks that have their own
     * classes in the game, such as water, the cauldrons, the door, the trapdoor and the bed, are
     * plain Block.
     */
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block GRASS_BLOCK = register("grass_block", new Block());
    public static final Block BEDROCK = register("bedrock", new Block());
    public static final Block OAK_PLANKS = register("oak_planks", new Block());
    public static final Block GLASS = register("glass", new Block());
    public static final Block WATER = register("water", new Block(BlockStateProperties.LEVEL));
    public static final Block LAVA = register("lava", new Block(BlockStateProperties.LEVEL));
    public static final Block CAULDRON = register("cauldron", new Block());
    public static final Block WATER_CAULDRON = register("water_cauldron", new Block(BlockStateProperties.LEVEL_CAULDRON));
    public static final Block LAVA_CAULDRON = register("lava_cauldron", new Block());
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock());
    /**
     * The game's door also has hinge and powered properties, which this one lacks.
     */
    public static final Block OAK_DOOR = register("oak_door",
            new Block(HORIZONTAL_FACING, BlockStateProperties.DOUBLE_BLOCK_HALF, OPEN),
            s -> s.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER).setValue(OPEN, false));
    /**
     * The game's trapdoor also has a powered property.
     */
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor",
            new Block(HORIZONTAL_FACING, BlockStateProperties.HALF, OPEN, WATERLOGGED),
            s -> s.setValue(BlockStateProperties.HALF, Half.BOTTOM).setValue(OPEN, false).setValue(WATERLOGGED, false));
    /**
     * The game's bed also has an occupied property.
     */
    public static final Block RED_BED = register("red_bed",
            new Block(HORIZONTAL_FACING, BlockStateProperties.BED_PART),
            s -> s.setValue(BlockStateProperties.BED_PART, BedPart.FOOT));
    public static final Block CHEST = register("chest", new ChestBlock());

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK,
                ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)), block);
    }

    private static Block register(String name, Block block, UnaryOperator<BlockState> defaults) {
        block.registerDefaultState(defaults.apply(block.defaultBlockState()));
        return register(name, block);
    }
}
