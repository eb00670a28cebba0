// Plain stand-in for the game's net.minecraft.world.level.block.Block, written from this mod's calls.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

/** A kind of block; its default state starts with each property at its first value. */
public class Block extends BlockBehaviour {
    /** setBlock flags: 1 updates neighbours, 2 sends the change to clients, 16 skips shape updates. */
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_ALL = 3;

    private StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    private Identifier id;

    public Block(Property<?>... properties) {
        define(properties);
    }

    /** A mod block: its properties come from {@link #createBlockStateDefinition}. */
    public Block(BlockBehaviour.Properties properties) {
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        define(builder.properties());
        id = properties.id() == null ? null : properties.id().location();
    }

    private void define(Property<?>... properties) {
        stateDefinition = new StateDefinition<>(properties);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
        defaultBlockState = new BlockState(this, values);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    /** The block's item, air when it has none (water, lava, filled cauldrons). */
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    /** block.<namespace>.<path>, from the id given at construction or else the registry. */
    public String getDescriptionId() {
        Identifier key = id != null ? id : BuiltInRegistries.BLOCK.getKey(this);
        return "block." + key.namespace() + "." + key.path();
    }

    public MutableComponent getName() {
        return Component.translatable(getDescriptionId());
    }

    /** Drops the block's item; the stand-in has no loot tables, so a block drops itself. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity) {
        Item item = state.getBlock().asItem();
        if (item != Items.AIR) popResource(level, pos, new ItemStack(item));
    }

    /** An item dropped into the world; a server level keeps it in its list of dropped items. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level instanceof ServerLevel server && !stack.isEmpty()) server.getDroppedItems().add(stack);
    }
}
