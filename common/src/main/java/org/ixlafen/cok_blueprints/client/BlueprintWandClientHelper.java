package org.ixlafen.cok_blueprints.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_blueprints.client.screen.BlueprintPlacementScreen;
import org.ixlafen.cok_blueprints.client.screen.BlueprintSaveScreen;
import org.ixlafen.cok_blueprints.network.OpenConstructionMenuRequestPayload;
import org.ixlafen.cok_blueprints.platform.ClientPacketSender;
import org.ixlafen.cok_blueprints.selection.SelectionState;

/** The wand's client-side actions; BlueprintWandItem calls them only on the client. */
public final class BlueprintWandClientHelper {
    // How far along the look ray a construction site can be aimed into.
    private static final double REACH = 6.0;

    private BlueprintWandClientHelper() {}

    /**
     * Sets the missing corner, corner 1 first. A use after both are set starts a new selection at
     * corner 1; the old one stays restorable.
     */
    public static void setCorner(BlockPos pos, Player player) {
        SelectionState sel = SelectionState.INSTANCE;
        int corner = 1;
        if (sel.isComplete()) {
            sel.clear();
        } else if (sel.hasPos1()) {
            corner = 2;
        }
        if (corner == 1) sel.setPos1(pos);
        else sel.setPos2(pos);
        player.sendSystemMessage(Component.translatable("message.cok_blueprints.corner_set",
                corner, pos.getX(), pos.getY(), pos.getZ()));
    }

    public static void openSaveScreen() {
        Minecraft.getInstance().setScreen(new BlueprintSaveScreen());
    }

    public static void openPlacementScreen() {
        Minecraft.getInstance().setScreen(new BlueprintPlacementScreen());
    }

    /**
     * Asks the server for the menu of the first known site the player aims into: the look ray up
     * to the first block it hits (that block included), or REACH when it hits none. The server
     * checks edit access; true means a request was sent.
     */
    public static boolean tryOpenConstructionMenu(Player player) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || ConstructionGhostState.all().isEmpty()) return false;

        Vec3 eye = player.getEyePosition(1.0f);
        Vec3 look = player.getViewVector(1.0f);
        BlockHitResult hit = mc.level.clip(new ClipContext(
            eye, eye.add(look.scale(REACH)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player
        ));
        boolean hitBlock = hit.getType() == HitResult.Type.BLOCK;
        double end = hitBlock ? eye.distanceTo(hit.getLocation()) : REACH;

        ClientConstructionSite site = null;
        for (double t = 0; t <= end && site == null; t += 0.1) {
            site = siteAt(BlockPos.containing(eye.add(look.scale(t))));
        }
        // The ray stops on the hit block's face, so the block itself is checked on its own.
        if (site == null && hitBlock) site = siteAt(hit.getBlockPos());
        if (site == null) return false;
        ClientPacketSender.INSTANCE.send(new OpenConstructionMenuRequestPayload(site.id()));
        return true;
    }

    /** The first known site whose bounds hold pos, or null. */
    private static ClientConstructionSite siteAt(BlockPos p) {
        for (ClientConstructionSite site : ConstructionGhostState.all()) {
            BlockPos min = site.boundsMin();
            BlockPos max = site.boundsMax();
            if (p.getX() >= min.getX() && p.getX() <= max.getX()
                && p.getY() >= min.getY() && p.getY() <= max.getY()
                && p.getZ() >= min.getZ() && p.getZ() <= max.getZ()) {
                return site;
            }
        }
        return null;
    }
}
