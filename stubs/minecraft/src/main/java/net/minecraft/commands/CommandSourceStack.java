// Plain stand-in for the game's net.minecraft.commands.CommandSourceStack, written from this mod's calls.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionLevel;

/** A player running a command: where, with which permission level, and where feedback goes. */
public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerLevel getLevel() {
        return player.level();
    }

    public MinecraftServer getServer() {
        return player.getServer();
    }

    public PermissionLevel permissions() {
        return player.permissions();
    }

    /** Feedback to the player; with broadcastToAdmins the other operators see "[name: message]". */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        player.sendSystemMessage(text);
        if (!broadcastToAdmins) return;
        for (ServerPlayer other : getServer().getPlayerList().getPlayers()) {
            if (other != player && Commands.LEVEL_ADMINS.check(other.permissions())) {
                other.sendSystemMessage(Component.translatable("chat.type.admin", player.getName(), text));
            }
        }
    }

    public void sendFailure(Component message) {
        player.sendSystemMessage(message);
    }
}
