/*
 * Registers a Brigadier command tree under blueprints whose leaves read or change state held
 * elsewhere. construction on and off write the mode through ConstructionConfig and then push a
 * ConstructionConfigSyncPayload to every online player, and status reads that mode back. list and
 * clear read or empty the ConstructionSiteManager for the source's level. Handlers return the
 * number of sites for list and clear, and 1 for on, off and status.
 */
package org.ixlafen.cok_blueprints.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.ixlafen.cok_blueprints.construction.ConstructionSite;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.network.ConstructionConfigSyncPayload;
import org.ixlafen.cok_blueprints.platform.ServerPacketSender;

/**
 * {@code /blueprints} — command tree. The {@code construction} sub-branch holds the
 * staged-construction switch: {@code on}/{@code off} toggle the server-wide mode and
 * {@code status} reports it. {@code list}/{@code clear} manage every staged site as one.
 */
public final class BlueprintsCommand {
    private BlueprintsCommand() {
    }

    /**
     * Permission checks sit on each leaf literal rather than on construction itself, so status
     * stays reachable by any source while on, off, list and clear need LEVEL_ADMINS.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("blueprints")
                .then(Commands.literal("construction")
                        .then(Commands.literal("on")
                                .requires(Commands.hasPermission(Commands.LEVEL_ADMINS))
                                .executes(ctx -> set(ctx, true)))
                        .then(Commands.literal("off")
                                .requires(Commands.hasPermission(Commands.LEVEL_ADMINS))
                                .executes(ctx -> set(ctx, false)))
                        .then(Commands.literal("status").executes(BlueprintsCommand::status)))
                .then(Commands.literal("list")
                        .requires(Commands.hasPermission(Commands.LEVEL_ADMINS))
                        .executes(BlueprintsCommand::list))
                .then(Commands.literal("clear")
                        .requires(Commands.hasPermission(Commands.LEVEL_ADMINS))
                        .executes(BlueprintsCommand::clear)));
    }

    private static int list(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().getLevel();
        Collection<ConstructionSite> sites = ConstructionSiteManager.get(level).allSites();
        // An empty manager reports a message and returns 0, so the result separates no sites from
        // any positive count.
        if (sites.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("No staged construction sites."), false);
            return 0;
        }
        // The header precedes one indented line per site, so with three sites the source sees four
        // lines and the command returns 3.
        ctx.getSource().sendSuccess(() -> Component.literal(sites.size() + " staged construction site(s):"), false);
        for (ConstructionSite site : sites) {
            ctx.getSource().sendSuccess(() -> Component.literal("  \u00a77"
                    + site.target().type() + " @ " + site.boundsMin().toShortString()
                    + " .. " + site.boundsMax().toShortString() + " \u2014 sign " + site.signPos().toShortString()), false);
        }
        return sites.size();
    }

    private static int clear(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().getLevel();
        // clearAll removes fence and sign blocks as well as records, and passing true to
        // sendSuccess also reports the change to other operators.
        int removed = ConstructionSiteManager.get(level).clearAll();
        ctx.getSource().sendSuccess(() -> Component.literal("\u00a7aRemoved " + removed + " construction site(s)."), true);
        return removed;
    }

    private static int set(CommandContext<CommandSourceStack> ctx, boolean value) {
        ServerLevel level = ctx.getSource().getLevel();
        // The mode is stored before the broadcast, so clients are only told a value the server
        // already holds.
        ConstructionConfig.setConstructionMode(level, value);
        broadcast(ctx.getSource().getServer(), value);
        ctx.getSource().sendSuccess(() -> Component.translatable(value
                ? "message.cok_blueprints.construction.enabled"
                : "message.cok_blueprints.construction.disabled"), true);
        // Returns 1 even when the mode was already set to this value.
        return 1;
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        // Any dimension works here because ConstructionConfigData.get resolves to the overworld,
        // so every level reports the same switch.
        boolean on = ConstructionConfig.isConstructionMode(ctx.getSource().getLevel());
        ctx.getSource().sendSuccess(() -> Component.translatable(
                "message.cok_blueprints.construction.status", on ? "ON" : "OFF"), false);
        return 1;
    }

    /** Pushes the new mode to every connected client. */
    private static void broadcast(MinecraftServer server, boolean value) {
        // One payload is built and reused, and only players online right now receive it.
        ConstructionConfigSyncPayload payload = new ConstructionConfigSyncPayload(value);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerPacketSender.INSTANCE.send(player, payload);
        }
    }
}
