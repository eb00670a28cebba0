// Plain stand-in for the game's net.minecraft.server.level.ServerPlayer, written from this mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

/** A player on the server. Chat sent to it is kept in order as the client would show it. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final List<Component> receivedMessages = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void sendSystemMessage(Component message) {
        receivedMessages.add(message);
    }

    /** Every chat line sent to this player, oldest first. */
    public List<Component> getReceivedMessages() {
        return receivedMessages;
    }

    /**
     * Builds the server menu with the next container id (1..100) and keeps it as the open menu.
     * For the client's own player the client opens its half next, after the work already queued
     * for it (e.g. payloads sent before).
     */
    @Override
    public void openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        Minecraft client = Minecraft.getInstance();
        if (containerMenu != null && client.player != null && client.player.getUUID().equals(getUUID())) {
            MenuType<?> type = containerMenu.getType();
            int id = containerMenu.containerId;
            client.execute(() -> MenuScreens.create(type, client, id, provider.getDisplayName()));
        }
    }

    public void closeContainer() {
        containerMenu = null;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this);
    }
}
