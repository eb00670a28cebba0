package org.ixlafen.cok_blueprints.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.registries.CoKBlockEntities;
import org.jetbrains.annotations.Nullable;

/**
 * The construction sign's data: the id of its site and the site's 54-slot material storage.
 * Whenever the contents change, the site gets a fresh item-id -> count summary.
 */
public class ConstructionSignBlockEntity extends BlockEntity implements Container {
    public static final int SIZE = 54;

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.EMPTY));
    /** Null until the site is recorded; the sign repairs it on use. */
    @Nullable private UUID siteId;

    public ConstructionSignBlockEntity(BlockPos pos, BlockState state) {
        super(CoKBlockEntities.CONSTRUCTION_SIGN.get(), pos, state);
    }

    @Nullable public UUID getSiteId() {
        return siteId;
    }

    public void setSiteId(UUID siteId) {
        this.siteId = siteId;
        setChanged();
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = ContainerHelper.removeItem(items, slot, count);
        if (!taken.isEmpty()) setChanged();
        return taken;
    }

    @Override
    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
    }

    /** Open only while this sign is still in the level. */
    @Override
    public boolean stillValid(Player player) {
        return level != null && level.getBlockEntity(getBlockPos()) == this;
    }

    /** Reports the stored items to the site, which skips an unchanged summary. */
    @Override
    public void setChanged() {
        super.setChanged();
        if (siteId != null && level instanceof ServerLevel serverLevel) {
            ConstructionSiteManager.get(serverLevel).updateStoredItems(siteId, summary());
        }
    }

    /** Item registry id -> total count over all slots, in slot order of first appearance. */
    private Map<String, Integer> summary() {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                out.merge(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), stack.getCount(), Integer::sum);
            }
        }
        return out;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        siteId = input.getString("SiteId").map(UUID::fromString).orElse(null);
        ContainerHelper.loadAllItems(input, items);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        if (siteId != null) output.putString("SiteId", siteId.toString());
        ContainerHelper.saveAllItems(output, items);
    }
}
