// Plain stand-in for NeoForge's net.neoforged.neoforge.event.level.block.BreakBlockEvent, written from this mod's calls.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted on the game bus before a player breaks a block; cancelling it keeps the block. */
public class BreakBlockEvent extends Event implements ICancellableEvent {
    private final Level level;
    private final BlockPos pos;
    private final Player player;

    public BreakBlockEvent(Level level, BlockPos pos, Player player) {
        this.level = level;
        this.pos = pos;
        this.player = player;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public Player getPlayer() {
        return player;
    }
}
