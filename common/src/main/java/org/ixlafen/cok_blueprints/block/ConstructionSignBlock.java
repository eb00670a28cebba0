package org.ixlafen.cok_blueprints.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.ixlafen.cok_blueprints.construction.ConstructionAccess;
import org.ixlafen.cok_blueprints.construction.ConstructionSite;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.construction.ConstructionSites;

/**
 * The sign standing in front of a construction site. Its block entity holds the site id and the
 * site's storage; using the sign opens the site's menu.
 */
public class ConstructionSignBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public ConstructionSignBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WATERLOGGED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ConstructionSignBlockEntity(pos, state);
    }

    /**
     * Server side: finds the sign's site by the stored id, else by the sign position, and writes
     * the id back when it was missing or stale. A sign with no site left is an orphan marker and is
     * cleared with its fence. Players who may edit the site get its menu, others a refusal.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        ConstructionSiteManager mgr = ConstructionSiteManager.get(serverLevel);
        ConstructionSignBlockEntity sign = level.getBlockEntity(pos) instanceof ConstructionSignBlockEntity be ? be : null;
        ConstructionSite site = sign != null && sign.getSiteId() != null ? mgr.getSite(sign.getSiteId()) : null;
        if (site == null) site = mgr.getSiteBySign(pos);
        if (site == null) {
            mgr.clearOrphanMarker(serverLevel, pos);
            return InteractionResult.SUCCESS;
        }
        if (sign != null && !site.id().equals(sign.getSiteId())) sign.setSiteId(site.id());
        if (ConstructionAccess.canEdit(site, serverPlayer)) {
            ConstructionSites.openMenu(serverLevel, serverPlayer, site);
        } else {
            serverPlayer.sendSystemMessage(Component.translatable("message.cok_blueprints.construction.not_yours"));
        }
        return InteractionResult.SUCCESS;
    }
}
