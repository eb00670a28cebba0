// Plain stand-in for the game's net.minecraft.world.item.BlockItem, written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item of a block; constructing it makes it the block's {@link Block#asItem()}. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /** Named as its block. */
    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }
}
