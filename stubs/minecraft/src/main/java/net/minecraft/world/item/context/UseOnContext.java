// Plain stand-in for the game's net.minecraft.world.item.context.UseOnContext, written from this mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** An item used on a block: who used it and where. */
public class UseOnContext {
    private final Player player;
    private final BlockHitResult hitResult;

    public UseOnContext(Player player, BlockHitResult hitResult) {
        this.player = player;
        this.hitResult = hitResult;
    }

    public Level getLevel() { return player.level(); }
    public Player getPlayer() { return player; }
    public BlockPos getClickedPos() { return hitResult.getBlockPos(); }
}
