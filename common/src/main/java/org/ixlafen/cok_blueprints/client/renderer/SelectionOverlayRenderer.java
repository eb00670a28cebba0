/*
 * Draws an amber wire box around the cuboid spanned by the selection corners. render reads
 * SelectionState.INSTANCE and does nothing until pos1 is set. A missing pos2 is treated as equal
 * to pos1, so a single block is outlined. The box is offset by the negated camera position and
 * submitted as twelve LINES edges through the SubmitNodeCollector.
 */
package org.ixlafen.cok_blueprints.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_blueprints.selection.SelectionState;

/**
 * Renders a wireframe bounding box in world-space for the current selection.
 */
public class SelectionOverlayRenderer {

    // Golden/amber wireframe colour
    private static final int R = 255, G = 200, B = 50, A = 220;

    /**
     * Submits geometry for the selection wireframe.
     *
     * @param poseStack  Pose stack to draw with; this method pushes a sub-frame translated
     *                   by −camPos so world coordinates can be used directly.
     * @param collector  Node collector the geometry is submitted to.
     */
    public static void render(PoseStack poseStack, SubmitNodeCollector collector) {
        SelectionState sel = SelectionState.INSTANCE;
        // Without pos1 there is nothing to outline, and this return comes before pushPose, so the
        // pose stack is left untouched.
        if (!sel.hasPos1()) return;

        Minecraft mc = Minecraft.getInstance();
        Vec3 camPos = mc.gameRenderer.mainCamera().position();

        BlockPos p1 = sel.getPos1();
        BlockPos p2 = sel.hasPos2() ? sel.getPos2() : p1;

        // Taking the min and max per axis makes the box independent of which corner was set first.
        // For example, p1 (5, 64, 3) and p2 (2, 70, 3) give min (2, 64, 3) and max (5, 70, 3).
        int minX = Math.min(p1.getX(), p2.getX());
        int minY = Math.min(p1.getY(), p2.getY());
        int minZ = Math.min(p1.getZ(), p2.getZ());
        int maxX = Math.max(p1.getX(), p2.getX());
        int maxY = Math.max(p1.getY(), p2.getY());
        int maxZ = Math.max(p1.getZ(), p2.getZ());

        float x0 = minX - 0.003f, y0 = minY - 0.003f, z0 = minZ - 0.003f;
        // The max is inclusive, so +1 covers the far block and 0.003 pads outward. With the
        // example above, x runs from 1.997 to 6.003.
        float x1 = maxX + 1.003f, y1 = maxY + 1.003f, z1 = maxZ + 1.003f;

        float lw = mc.getWindow().getAppropriateLineWidth();

        poseStack.pushPose();
        poseStack.translate(-camPos.x, -camPos.y, -camPos.z);

        collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, vc) -> {
            // Bottom face
            drawLine(vc, pose, x0, y0, z0, x1, y0, z0, lw);
            drawLine(vc, pose, x1, y0, z0, x1, y0, z1, lw);
            drawLine(vc, pose, x1, y0, z1, x0, y0, z1, lw);
            drawLine(vc, pose, x0, y0, z1, x0, y0, z0, lw);
            // Top face
            drawLine(vc, pose, x0, y1, z0, x1, y1, z0, lw);
            drawLine(vc, pose, x1, y1, z0, x1, y1, z1, lw);
            drawLine(vc, pose, x1, y1, z1, x0, y1, z1, lw);
            drawLine(vc, pose, x0, y1, z1, x0, y1, z0, lw);
            // Vertical edges
            drawLine(vc, pose, x0, y0, z0, x0, y1, z0, lw);
            drawLine(vc, pose, x1, y0, z0, x1, y1, z0, lw);
            drawLine(vc, pose, x1, y0, z1, x1, y1, z1, lw);
            drawLine(vc, pose, x0, y0, z1, x0, y1, z1, lw);
        });

        poseStack.popPose();
    }

    private static void drawLine(VertexConsumer vc, PoseStack.Pose pose,
                                   float x0, float y0, float z0,
                                   float x1, float y1, float z1, float lw) {
        // The normal is the unit direction of the segment. A zero-length segment keeps (0, 0, 0)
        // so there is no division by zero.
        float nx = x1 - x0, ny = y1 - y0, nz = z1 - z0;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (len > 0) { nx /= len; ny /= len; nz /= len; }
        // Here the normal is passed together with the pose, and the colour comes from the class
        // constants rather than from parameters.
        vc.addVertex(pose, x0, y0, z0).setColor(R, G, B, A).setNormal(pose, nx, ny, nz).setLineWidth(lw);
        vc.addVertex(pose, x1, y1, z1).setColor(R, G, B, A).setNormal(pose, nx, ny, nz).setLineWidth(lw);
    }
}
