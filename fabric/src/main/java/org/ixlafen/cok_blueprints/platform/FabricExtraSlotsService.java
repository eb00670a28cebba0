/*
 * Presents the extra slots of the optional wings and artifacts mods as one flat, index-addressed
 * slot list for a player. get returns null when neither mod is loaded; otherwise it returns a
 * CombinedAccessor that reads and writes live through WingData and AttachmentAccess. The two wing
 * slots come first, then the artifact extra inventory, then the artifact extra hotbar. The
 * artifact sizes are recomputed for the player on every call, so an index maps to the same slot
 * only while those sizes stay the same.
 */
package org.ixlafen.cok_blueprints.platform;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_artifacts.artifact.ExtraGridType;
import org.ixlafen.cok_artifacts.util.attachment.AttachmentAccess;
import org.ixlafen.cok_blueprints.util.ExtraSlotsAccessor;
import org.ixlafen.cok_blueprints.util.ExtraSlotsService;
import org.ixlafen.cok_wings.data.WingData;

public class FabricExtraSlotsService implements ExtraSlotsService {
    /**
     * Both flags are read once when the class loads. When a flag is false, the accessor makes no
     * calls into that mod's classes.
     */
    private static final boolean COK_WINGS_LOADED = FabricLoader.getInstance().isModLoaded("cok_wings");
    private static final boolean COK_ARTIFACTS_LOADED = FabricLoader.getInstance().isModLoaded("cok_artifacts");

    @Override
    public ExtraSlotsAccessor get(Player player) {
        // A null result means the player has no extra slots at all, so callers must check for it.
        if (!COK_WINGS_LOADED && !COK_ARTIFACTS_LOADED) return null;
        return new CombinedAccessor(player);
    }

    private static final class CombinedAccessor implements ExtraSlotsAccessor {
        private final Player player;

        CombinedAccessor(Player player) {
            this.player = player;
        }

        /**
         * There are always two wing slots: index 0 is the elytra and index 1 is the wing artifact.
         */
        private int wingsSlots() { return COK_WINGS_LOADED ? 2 : 0; }

        private int artifactsInventorySize() {
            return COK_ARTIFACTS_LOADED ? ExtraGridType.EXTRA_INVENTORY.sizeFor(player) : 0;
        }

        /**
         * For example, with wings loaded, an extra inventory of 4 and an extra hotbar of 2,
         * getSlots returns 2 + 4 + 2 = 8.
         */
        private int artifactsSlots() {
            return COK_ARTIFACTS_LOADED ? artifactsInventorySize()
                    + ExtraGridType.EXTRA_HOTBAR.sizeFor(player) : 0;
        }

        @Override
        public int getSlots() { return wingsSlots() + artifactsSlots(); }

        @Override
        public ItemStack getStackInSlot(int slot) {
            int wings = wingsSlots();
            // A negative slot also takes this branch and hits the default case, so it reads as
            // EMPTY.
            if (slot < wings) {
                return switch (slot) {
                    case 0 -> WingData.getElytra(player);
                    case 1 -> WingData.getArtifact(player);
                    default -> ItemStack.EMPTY;
                };
            }
            // Subtracting the wing count makes artifact indices start at 0. With wings loaded,
            // slot 3 becomes artifact slot 1.
            return getArtifactsSlot(slot - wings);
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            int wings = wingsSlots();
            if (slot < wings) {
                // Indices other than 0 and 1 match no case, so the write is dropped without error.
                switch (slot) {
                    case 0 -> WingData.setElytra(player, stack);
                    case 1 -> WingData.setArtifact(player, stack);
                }
            } else {
                setArtifactsSlot(slot - wings, stack);
            }
        }

        /**
         * Inventory indices come first and the remainder maps into the hotbar. With an inventory
         * size of 4, artifact slot 5 becomes hotbar slot 1.
         */
        private ItemStack getArtifactsSlot(int slot) {
            if (!COK_ARTIFACTS_LOADED) return ItemStack.EMPTY;
            int invSize = artifactsInventorySize();
            if (slot < invSize) {
                return AttachmentAccess.get(player, ExtraGridType.EXTRA_INVENTORY.attachmentSlot(slot));
            }
            int hotbarSlot = slot - invSize;
            if (hotbarSlot < ExtraGridType.EXTRA_HOTBAR.sizeFor(player)) {
                return AttachmentAccess.get(player, ExtraGridType.EXTRA_HOTBAR.attachmentSlot(hotbarSlot));
            }
            // An index past both grids reads as EMPTY instead of throwing.
            return ItemStack.EMPTY;
        }

        private void setArtifactsSlot(int slot, ItemStack stack) {
            if (!COK_ARTIFACTS_LOADED) return;
            int invSize = artifactsInventorySize();
            if (slot < invSize) {
                AttachmentAccess.set(player, ExtraGridType.EXTRA_INVENTORY.attachmentSlot(slot), stack);
                return;
            }
            int hotbarSlot = slot - invSize;
            // Writes past both grids are ignored, which matches the EMPTY that reads return for
            // those indices.
            if (hotbarSlot < ExtraGridType.EXTRA_HOTBAR.sizeFor(player)) {
                AttachmentAccess.set(player, ExtraGridType.EXTRA_HOTBAR.attachmentSlot(hotbarSlot), stack);
            }
        }
    }
}
