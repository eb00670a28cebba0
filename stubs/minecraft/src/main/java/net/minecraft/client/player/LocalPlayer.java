// Plain stand-in for the game's net.minecraft.client.player.LocalPlayer, written from this mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The client's player: a view of its player on the integrated server. Position, look, sneaking,
 * game mode, permissions and inventory are read from the server player (the host changes that
 * one), and chat sent here is the chat that player receives. Only the open menu is the client's
 * own: its slots show the server menu's contents, and clicks and closing go to the server menu.
 */
public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
    }

    @Override public double getX() { return serverPlayer.getX(); }
    @Override public double getY() { return serverPlayer.getY(); }
    @Override public double getZ() { return serverPlayer.getZ(); }
    @Override public Vec3 getLookAngle() { return serverPlayer.getLookAngle(); }
    @Override public boolean isShiftKeyDown() { return serverPlayer.isShiftKeyDown(); }
    @Override public boolean isCreative() { return serverPlayer.isCreative(); }
    @Override public PermissionLevel permissions() { return serverPlayer.permissions(); }
    @Override public Inventory getInventory() { return serverPlayer.getInventory(); }
    @Override public ItemStack getItemInHand(InteractionHand hand) { return serverPlayer.getItemInHand(hand); }

    @Override
    public void sendSystemMessage(Component message) {
        serverPlayer.sendSystemMessage(message);
    }

    /** Copies the server menu's slot contents into the open client menu of the same id. */
    public void copyServerMenu() {
        AbstractContainerMenu source = serverPlayer.containerMenu;
        if (containerMenu == null || source == null || source.containerId != containerMenu.containerId) return;
        for (int i = 0; i < Math.min(containerMenu.slots.size(), source.slots.size()); i++) {
            Slot slot = containerMenu.slots.get(i);
            // Inventory slots already show the server player's own inventory.
            if (slot.container != source.slots.get(i).container) slot.set(source.slots.get(i).getItem().copy());
        }
    }

    /** A click on a slot of the open menu, carried out by the server menu on its next task run. */
    public void clickMenuSlot(int slotId, int button, ClickType clickType) {
        if (containerMenu == null) return;
        int id = containerMenu.containerId;
        serverPlayer.getServer().execute(() -> {
            AbstractContainerMenu menu = serverPlayer.containerMenu;
            if (menu != null && menu.containerId == id) menu.clicked(slotId, button, clickType, serverPlayer);
        });
    }

    /** Closes the client menu and, on the server, the menu of the same id if it is still open. */
    public void closeContainer() {
        if (containerMenu == null) return;
        int id = containerMenu.containerId;
        containerMenu = null;
        serverPlayer.getServer().execute(() -> {
            if (serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == id) {
                serverPlayer.closeContainer();
            }
        });
    }
}
