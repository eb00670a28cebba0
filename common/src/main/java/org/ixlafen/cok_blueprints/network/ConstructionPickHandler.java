/*
 * Handles a pick request at a block position on the server. It finds the first construction site
 * whose inclusive bounds contain the position, checks that the player may edit it, and compares
 * the site's target block there with the block in the world. On a mismatch it tries to put one
 * full stack of the needed item, or a water or lava bucket, into the first empty hotbar slot. It
 * draws from the player's inventory, then extra slots, then the sign's storage; creative mode
 * makes up the stack if nothing was found. If nothing is handed over and the position holds a
 * block, that block is broken instead.
 */
package org.ixlafen.cok_blueprints.network;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.block.ConstructionSignBlockEntity;
import org.ixlafen.cok_blueprints.construction.ConstructionAccess;
import org.ixlafen.cok_blueprints.construction.ConstructionSite;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.construction.TargetDiff;
import org.ixlafen.cok_blueprints.util.ExtraSlotsAccessor;
import org.ixlafen.cok_blueprints.util.ExtraSlotsService;

/** Server-side handling of {@link ConstructionPickPayload}. */
public final class ConstructionPickHandler {

    private ConstructionPickHandler() {}

    public static void handle(ConstructionPickPayload payload, ServerPlayer player) {
        ServerLevel level = player.level();
        BlockPos pos = payload.targetPos();

        ConstructionSite site = null;
        // Sites are scanned in allSites order and the first match wins, so where sites overlap,
        // the one listed first decides.
        for (ConstructionSite s : ConstructionSiteManager.get(level).allSites()) {
            if (contains(s, pos)) {
                site = s;
                break;
            }
        }
        if (site == null || !ConstructionAccess.canEdit(site, player)) return;

        BlockState want = site.target().targetBlocks(level).get(pos);
        if (want == null) return;
        BlockState actual = level.getBlockState(pos);
        TargetDiff.Kind kind = TargetDiff.classify(want, actual);
        if (kind == TargetDiff.Kind.MATCH) return;

        boolean gave = false;
        // An air target has nothing to hand over, so the code goes straight to clearing the
        // existing block.
        if (!want.isAir()) {
            Item item = kind == TargetDiff.Kind.NEEDS_WATER ? Items.WATER_BUCKET
                    : kind == TargetDiff.Kind.NEEDS_LAVA ? Items.LAVA_BUCKET
                    : want.getBlock().asItem();
            if (item != Items.AIR) {
                gave = tryGive(level, player, site, item);
            }
        }
        // nothing handed over: clear the mismatched block instead
        if (!gave && !actual.isAir()) {
            // Drops are produced only for players not in creative mode.
            level.destroyBlock(pos, !player.isCreative(), player);
        }
    }

    private static boolean tryGive(ServerLevel level, ServerPlayer player, ConstructionSite site, Item item) {
        Inventory inv = player.getInventory();
        int hotbarSlot = findEmptyHotbarSlot(inv);
        // Without a free hotbar slot nothing is taken from any source, so no items leave the
        // inventory or storage.
        if (hotbarSlot == -1) return false;

        int maxStack = new ItemStack(item).getMaxStackSize();
        int taken = takeFromInventory(inv, item, maxStack);
        // Each later source is asked only for what is still missing. For example, with a max of
        // 64, 40 in the inventory and 30 in extra slots, it takes 40 and then 24, and storage is
        // not touched.
        if (taken < maxStack) {
            taken += takeFromExtraSlots(player, item, maxStack - taken);
        }
        if (taken < maxStack) {
            taken += takeFromStorage(level, site, item, maxStack - taken);
        }
        // Creative players get a full stack only when no source had any; a partial find is handed
        // over as it is.
        if (taken == 0 && player.isCreative()) {
            taken = maxStack;
        }
        if (taken == 0) return false;

        inv.setItem(hotbarSlot, new ItemStack(item, taken));
        return true;
    }

    private static int findEmptyHotbarSlot(Inventory inv) {
        for (int i = 0; i < Inventory.getSelectionSize(); i++) {
            if (inv.getItem(i).isEmpty()) return i;
        }
        return -1;
    }

    private static int takeFromInventory(Inventory inv, Item item, int needed) {
        int taken = 0;
        ItemStack matcher = new ItemStack(item);
        while (taken < needed) {
            // The slot is looked up again each round because a slot emptied by removeItem no
            // longer matches, so the loop moves on to the next stack.
            int slot = inv.findSlotMatchingItem(matcher);
            if (slot == -1) break;
            int take = Math.min(inv.getItem(slot).getCount(), needed - taken);
            inv.removeItem(slot, take);
            taken += take;
        }
        return taken;
    }

    private static int takeFromExtraSlots(ServerPlayer player, Item item, int needed) {
        ExtraSlotsAccessor extra = ExtraSlotsService.INSTANCE.get(player);
        if (extra == null) return 0;
        int taken = 0;
        for (int i = 0; i < extra.getSlots() && taken < needed; i++) {
            ItemStack stack = extra.getStackInSlot(i);
            if (!stack.isEmpty() && stack.is(item)) {
                int take = Math.min(stack.getCount(), needed - taken);
                stack.shrink(take);
                extra.setStackInSlot(i, stack);
                taken += take;
            }
        }
        return taken;
    }

    private static int takeFromStorage(ServerLevel level, ConstructionSite site, Item item, int needed) {
        if (!(level.getBlockEntity(site.signPos()) instanceof ConstructionSignBlockEntity be)) {
            return 0;
        }
        int taken = 0;
        for (int i = 0; i < be.getContainerSize() && taken < needed; i++) {
            ItemStack stack = be.getItem(i);
            if (!stack.isEmpty() && stack.is(item)) {
                int take = Math.min(stack.getCount(), needed - taken);
                be.removeItem(i, take);
                taken += take;
            }
        }
        return taken;
    }

    private static boolean contains(ConstructionSite s, BlockPos p) {
        // The bounds are inclusive at both ends on all three axes.
        return p.getX() >= s.boundsMin().getX() && p.getX() <= s.boundsMax().getX()
                && p.getY() >= s.boundsMin().getY() && p.getY() <= s.boundsMax().getY()
                && p.getZ() >= s.boundsMin().getZ() && p.getZ() <= s.boundsMax().getZ();
    }
}
