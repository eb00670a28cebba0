package org.ixlafen.cok_blueprints.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Submits one translucent ghost block the way ShapeGhostRenderer submits its blocks: the state's
 * model parts at the position, full-bright, tinted white at the given alpha. Only the block model
 * is drawn; block entity contents (beNbt) are not previewed.
 */
public final class GhostBlockSubmitter {
    // Full-bright packed light, as the shape ghost uses.
    private static final int FULL_BRIGHT = 15728880;

    private GhostBlockSubmitter() {}

    /** The pose stack must already be translated by -camPos, so pos is drawn in world coordinates. */
    public static void submit(SubmitNodeCollector collector, PoseStack poseStack, BlockPos pos, BlockState state,
                              CompoundTag beNbt, ClientLevel level, CameraRenderState camera,
                              BlockStateModelSet modelSet, int alpha) {
        if (state.isAir()) return;
        // Seeding from the position picks the same model parts for it on every frame.
        RandomSource random = RandomSource.create();
        random.setSeed(state.getSeed(pos));
        List<BlockStateModelPart> parts = new ArrayList<>();
        modelSet.get(state).collectParts(random, parts);

        QuadInstance qi = new QuadInstance();
        qi.setLightCoords(FULL_BRIGHT);
        qi.setColor(ARGB.color(alpha, 255, 255, 255));

        for (BlockStateModelPart part : parts) {
            List<BakedQuad> quads = new ArrayList<>();
            for (Direction dir : Direction.values()) quads.addAll(part.getQuads(dir));
            quads.addAll(part.getQuads(null));
            if (quads.isEmpty()) continue;

            Identifier atlas = part.particleMaterial().sprite().atlasLocation();
            poseStack.pushPose();
            poseStack.translate(pos.getX(), pos.getY(), pos.getZ());
            collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(atlas), (pose, buf) -> {
                for (BakedQuad quad : quads) buf.putBakedQuad(pose, quad, qi);
            });
            poseStack.popPose();
        }
    }
}
