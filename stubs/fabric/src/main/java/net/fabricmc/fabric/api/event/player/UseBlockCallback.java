// Plain stand-in for Fabric API's net.fabricmc.fabric.api.event.player.UseBlockCallback, written from this mod's calls.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Called on both sides when a player uses a block, before the block and the held item are used.
 * The first result other than PASS ends the use with that result.
 */
@FunctionalInterface
public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = new Event<>(listeners -> (player, world, hand, hitResult) -> {
        for (UseBlockCallback listener : listeners) {
            InteractionResult result = listener.interact(player, world, hand, hitResult);
            if (result != InteractionResult.PASS) return result;
        }
        return InteractionResult.PASS;
    });

    InteractionResult interact(Player player, Level world, InteractionHand hand, BlockHitResult hitResult);
}
