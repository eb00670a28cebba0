// Plain stand-in for the game's net.minecraft.world.level.block.entity.BlockEntityType, written from this mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A kind of block entity and the blocks that carry it. Every type built is remembered, and a level
 * gives a placed block the block entity of the type that lists it.
 */
public class BlockEntityType<T extends BlockEntity> {
    private static final List<BlockEntityType<?>> TYPES = new ArrayList<>();
    public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            ResourceKey.create(Registries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace("chest")),
            new BlockEntityType<>(ChestBlockEntity::new, Set.of(Blocks.CHEST)));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
        synchronized (TYPES) {
            TYPES.add(this);
        }
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    /** The type whose blocks include block, null when it has no block entity. */
    public static BlockEntityType<?> forBlock(Block block) {
        synchronized (TYPES) {
            for (BlockEntityType<?> type : TYPES) {
                if (type.validBlocks.contains(block)) return type;
            }
        }
        return null;
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
