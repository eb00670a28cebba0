package org.ixlafen.cok_blueprints.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_blueprints.construction.TargetDiff;
import org.ixlafen.cok_blueprints.network.ConstructionPickPayload;
import org.ixlafen.cok_blueprints.platform.ClientPacketSender;

/**
 * Watches the attack key: a short empty-handed tap on a construction ghost position that does not
 * yet match the plan sends a {@link ConstructionPickPayload} for that position to the server.
 */
public final class ConstructionPickClient {
    // Maximum ray length used when looking for a ghost target.
    private static final double REACH = 6.0;
    /**
     * A press held this long or longer counts as a normal attack and sends nothing. The time runs
     * from the tick that sees the key go down to the tick that sees it come up, so it is measured
     * in whole ticks.
     */
    private static final long TAP_THRESHOLD_MS = 250L;

    private static boolean attackWasDown = false;
    private static long pressStartMs = 0L;
    private static BlockPos pendingTarget = null;

    private ConstructionPickClient() {}

    /**
     * Called every client tick. The target is picked when the attack key goes down; the packet is
     * sent on release, and only if the press was shorter than {@link #TAP_THRESHOLD_MS}.
     */
    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        // Options can be null before the client has finished starting up; that case counts as not
        // pressed.
        boolean down = mc.options != null && mc.options.keyAttack.isDown();
        if (down && !attackWasDown) {
            pressStartMs = System.currentTimeMillis();
            // The target is fixed when the key goes down, so turning the view before release does
            // not change what is sent. A null target makes the release send nothing.
            pendingTarget = findTarget(mc);
        } else if (!down && attackWasDown && pendingTarget != null) {
            if (System.currentTimeMillis() - pressStartMs < TAP_THRESHOLD_MS) {
                ClientPacketSender.INSTANCE.send(new ConstructionPickPayload(pendingTarget));
            }
            // Cleared on every release, sent or not, so a long press never carries over into the
            // next tap.
            pendingTarget = null;
        }
        // Edge detection relies on this running after both branches, every tick.
        attackWasDown = down;
    }

    private static BlockPos findTarget(Minecraft mc) {
        if (mc.player == null || mc.level == null) return null;
        // Don't intercept when a GUI is already open (inventory, chat, widgets, etc.).
        if (mc.gui != null && mc.gui.screen() != null) return null;
        // Only intercept if the player is holding nothing.
        if (!mc.player.getMainHandItem().isEmpty()) return null;
        // Only intercept when there are construction sites on the client.
        if (ConstructionGhostState.all().isEmpty()) return null;

        Vec3 eye = mc.player.getEyePosition(1.0f);
        Vec3 look = mc.player.getViewVector(1.0f);
        Vec3 end = eye.add(look.scale(REACH));

        // Limit the walk to the first real block hit along the ray, or REACH if none.
        BlockHitResult blockClip = mc.level.clip(new ClipContext(
            eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, mc.player
        ));
        double blockHitDist = blockClip.getType() == HitResult.Type.BLOCK
            ? eye.distanceTo(blockClip.getLocation())
            : REACH;

        // Step along the ray and return the first visited block position that holds a visible
        // ghost target not yet matching the world.
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        BlockPos last = null;
        // Sampling starts 0.4 past the eye and steps 0.12, so each block is visited several times.
        // If the first real block is closer than 0.4, the loop never runs and there is no target.
        for (double t = 0.4; t <= blockHitDist; t += 0.12) {
            Vec3 p = eye.add(look.scale(t));
            cur.set(Mth.floor(p.x), Mth.floor(p.y), Mth.floor(p.z));
            // Only repeats of the previous sample are skipped; a block re-entered later is checked
            // again.
            if (cur.equals(last)) continue;
            last = cur.immutable();

            for (ClientConstructionSite site : ConstructionGhostState.all()) {
                if (!site.isVisible() || !site.layerVisible(cur.getY())) continue;
                BlockState want = site.targetBlocks(mc.level).get(cur);
                if (want == null) continue;
                if (TargetDiff.classify(want, mc.level.getBlockState(cur)) == TargetDiff.Kind.MATCH) continue;
                // Where sites overlap, the first site in iteration order wins. A copy is needed
                // because cur is reused.
                return cur.immutable();
            }
        }
        return null;
    }
}
