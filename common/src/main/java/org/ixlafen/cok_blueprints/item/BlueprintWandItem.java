/*
 * Defines a wand item that always renders with the enchantment glint and sends its clicks to
 * client-side helpers. On the server every path just returns SUCCESS, except when useOn has no
 * player and returns PASS. useOn (clicking a block) and use (clicking air) check in the same
 * order. Sneaking opens the save screen. Otherwise a construction menu is tried first, and only if
 * that returns false does the click set a selection corner or open the placement screen.
 */
package org.ixlafen.cok_blueprints.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.ixlafen.cok_blueprints.client.BlueprintWandClientHelper;

public class BlueprintWandItem extends Item {

    public BlueprintWandItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        Player player = ctx.getPlayer();
        if (player == null) return InteractionResult.PASS;

        if (player.isShiftKeyDown()) {
            if (level.isClientSide()) {
                BlueprintWandClientHelper.openSaveScreen();
            }
            return InteractionResult.SUCCESS;
        }

        // The && short-circuits, so tryOpenConstructionMenu runs only on the client; on the server
        // this branch is skipped and SUCCESS is returned below.
        if (level.isClientSide() && BlueprintWandClientHelper.tryOpenConstructionMenu(player)) {
            return InteractionResult.SUCCESS;
        }

        BlockPos clicked = ctx.getClickedPos();
        if (level.isClientSide()) {
            BlueprintWandClientHelper.setCorner(clicked, player);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player.isShiftKeyDown()) {
            if (level.isClientSide()) {
                BlueprintWandClientHelper.openSaveScreen();
            }
            return InteractionResult.SUCCESS;
        }

        if (level.isClientSide() && BlueprintWandClientHelper.tryOpenConstructionMenu(player)) {
            return InteractionResult.SUCCESS;
        }

        if (level.isClientSide()) {
            BlueprintWandClientHelper.openPlacementScreen();
        }
        return InteractionResult.SUCCESS;
    }
}
