// Plain stand-in for the game's net.minecraft.commands.Commands, written from this mod's calls.
package net.minecraft.commands;

import java.util.function.Predicate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionLevel;

/** The server's command tree; the stand-in has no vanilla commands, only what mods register. */
public class Commands {
    /** Operators of level 3 and up. */
    public static final PermissionLevel LEVEL_ADMINS = new PermissionLevel(3);

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static Predicate<CommandSourceStack> hasPermission(PermissionLevel level) {
        return source -> level.check(source.permissions());
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a typed command ("/blueprints list"); an unknown or refused one is reported to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /** Which server the commands are registered for; the stand-in's is always the integrated one. */
    public enum CommandSelection {
        INTEGRATED
    }
}
