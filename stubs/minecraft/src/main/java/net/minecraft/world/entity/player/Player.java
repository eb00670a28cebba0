// Plain stand-in for the game's net.minecraft.world.entity.player.Player, written from this mod's calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player on either side: profile, inventory, hands, game mode and permission level. */
public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private boolean creative;
    private PermissionLevel permissions = PermissionLevel.NONE;
    /** The open menu, null when none is open. */
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, GameProfile gameProfile) {
        super(level, gameProfile.id());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getSelectedItem();
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(inventory.getSelectedSlot(), stack);
    }

    /** A standing player's eyes. */
    @Override
    public float getEyeHeight() {
        return 1.62f;
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public PermissionLevel permissions() {
        return permissions;
    }

    /** 0 for a plain player, 4 for the top operator level. */
    public void setPermissionLevel(int level) {
        permissions = new PermissionLevel(level);
    }

    public abstract void sendSystemMessage(Component message);

    /** Opens a menu; only a server player builds one. */
    public void openMenu(MenuProvider provider) {
    }

    // Answers getCapability; the NeoForge stand-in installs it.
    public static BiFunction<Player, Object, Object> capabilityLookup;

    /** What this player provides for a loader capability, null for none. */
    @SuppressWarnings("unchecked")
    public <T> T getCapability(Object capability) {
        return (T) capabilityLookup.apply(this, capability);
    }
}
