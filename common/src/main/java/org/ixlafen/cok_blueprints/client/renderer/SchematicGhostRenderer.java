/*
 * Draws, each frame, world-space previews for blueprint work: a wire box around each selection
 * corner that is set and, while a placement with a schematic is active, the schematic's blocks as
 * ghosts plus a wireframe around its visible bounds. render is the only public entry point. It
 * reads the shared SelectionState.INSTANCE and PlacementState.ACTIVE, shifts the pose stack by the
 * negated camera position, and hands all geometry to the SubmitNodeCollector. Wire boxes are built
 * from twelve drawLine edges under the LINES render type, and ghost blocks go through
 * GhostBlockSubmitter.submit.
 */
package org.ixlafen.cok_blueprints.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_blueprints.placement.PlacementState;
import org.ixlafen.cok_blueprints.schematic.SchematicData;
import org.ixlafen.cok_blueprints.selection.SelectionState;
import org.slf4j.Logger;

/**
 * Renders the placement ghost (semi-transparent block preview) during active placement.
 * <p>
 * Also renders corner markers for pos1/pos2 (selection points).
 */
public class SchematicGhostRenderer {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Set<BlockState> LOGGED_RENDER_ERRORS = new HashSet<>();

    // Blue wireframe for the schematic bbox
    private static final int WIRE_R = 50, WIRE_G = 155, WIRE_B = 255, WIRE_A = 230;
    // Orange corner marker for pos1
    private static final int C1_R = 255, C1_G = 140, C1_B = 0, C1_A = 230;
    // Green corner marker for pos2
    private static final int C2_R = 85, C2_G = 255, C2_B = 85, C2_A = 230;

    // Hard cap on number of ghost blocks rendered per frame.
    // The layer clamp filters by Y first, so only blocks inside the chosen range count against it.
    private static final int MAX_GHOST_BLOCKS_PER_FRAME = 40_000;

    /**
     * Submits geometry for corner selection markers and the active placement ghost.
     *
     * @param poseStack  Pose stack to draw with; this method pushes a sub-frame translated
     *                   by −camPos so world coordinates can be used directly.
     * @param collector  Node collector the geometry is submitted to.
     * @param camera     Camera render state passed on to the ghost block submitter.
     */
    public static void render(PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;

        Vec3 camPos = mc.gameRenderer.mainCamera().position();
        // Line width is read once per frame from the window and passed down to every drawLine
        // call.
        float lw = mc.getWindow().getAppropriateLineWidth();

        // The translation lets all later calls use absolute block coordinates. The popPose at the
        // end must stay paired with this push, and the early return above comes before it, so the
        // stack stays balanced.
        poseStack.pushPose();
        poseStack.translate(-camPos.x, -camPos.y, -camPos.z);

        SelectionState sel = SelectionState.INSTANCE;

        // ---- Corner selection markers ----
        if (sel.getPos1() != null) {
            // Each corner is checked on its own, so either marker can show without the other.
            renderCornerBox(collector, poseStack, sel.getPos1(), C1_R, C1_G, C1_B, C1_A, lw);
        }
        if (sel.getPos2() != null) {
            renderCornerBox(collector, poseStack, sel.getPos2(), C2_R, C2_G, C2_B, C2_A, lw);
        }

        // ---- Active placement ghost ----
        PlacementState state = PlacementState.ACTIVE;
        // PlacementState.ACTIVE is a shared static that may be null. Ghost blocks and the bounding
        // box are both skipped unless it holds a schematic.
        if (state != null && state.getSchematic() != null) {
            renderGhostBlocks(collector, poseStack, state, mc.getModelManager().getBlockStateModelSet(), level, camera);
            renderBoundingBox(collector, poseStack, state, lw);
        }

        poseStack.popPose();
    }

    // -------------------------------------------------------------------------
    //  Ghost blocks
    // -------------------------------------------------------------------------

    private static void renderGhostBlocks(SubmitNodeCollector collector, PoseStack poseStack, PlacementState state,
                                           BlockStateModelSet blockModelSet, ClientLevel level, CameraRenderState camera) {
        SchematicData schematic = state.getSchematic();
        int budget = MAX_GHOST_BLOCKS_PER_FRAME;
        // The layer bounds are compared against entry.y(), the schematic-local Y before rotation,
        // so the range counts schematic layers, not world heights.
        int minLayer = state.getMinLayer();
        int maxLayer = state.getMaxLayer();
        for (SchematicData.BlockEntry entry : schematic.getVisibleNonAirBlocks()) {
            // Layer iteration filter: skip blocks outside the user's chosen Y range (cheap check).
            if (entry.y() < minLayer || entry.y() > maxLayer) continue;

            // This is a post-decrement. With a budget of 40,000, the first 40,000 in-range entries
            // are submitted, and the 40,001st sees 0 and ends the loop. Entries skipped by the
            // layer filter never reach this line, so they use no budget.
            if (budget-- <= 0) break;
            // Rotation is applied to both the position and the block state. The block-entity data
            // is still looked up by the unrotated local coordinates, as stored in the schematic.
            BlockPos worldPos = state.getRotatedWorldPos(entry.x(), entry.y(), entry.z());
            BlockState blockState = state.getRotatedState(entry.state());
            CompoundTag beNbt = schematic.getBlockEntity(entry.x(), entry.y(), entry.z());
            GhostBlockSubmitter.submit(collector, poseStack, worldPos, blockState, beNbt, level, camera, blockModelSet, 0xFF);
        }
    }

    // -------------------------------------------------------------------------
    //  Bounding box of the visible schematic region
    // -------------------------------------------------------------------------

    private static void renderBoundingBox(SubmitNodeCollector collector, PoseStack poseStack, PlacementState state, float lineWidth) {
        // Both bounds are inclusive block positions, so the far side adds a full block plus the
        // margin. For min x 10 and max x 14, the box runs from 9.997 to 15.003.
        BlockPos min = state.getVisibleBoundsMin();
        BlockPos max = state.getVisibleBoundsMax();

        // Each side is pushed out by 0.003 so the lines lie just outside the block faces instead
        // of exactly on them.
        float x0 = min.getX() - 0.003f, y0 = min.getY() - 0.003f, z0 = min.getZ() - 0.003f;
        float x1 = max.getX() + 1.003f, y1 = max.getY() + 1.003f, z1 = max.getZ() + 1.003f;

        // The lambda uses the pose and vertex consumer the collector supplies. It emits twelve
        // edges: four around the bottom, four around the top, then four verticals joining them.
        collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, vc) -> {
            drawLine(vc, pose, x0, y0, z0, x1, y0, z0, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x1, y0, z0, x1, y0, z1, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x1, y0, z1, x0, y0, z1, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x0, y0, z1, x0, y0, z0, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x0, y1, z0, x1, y1, z0, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x1, y1, z0, x1, y1, z1, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x1, y1, z1, x0, y1, z1, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x0, y1, z1, x0, y1, z0, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x0, y0, z0, x0, y1, z0, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x1, y0, z0, x1, y1, z0, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x1, y0, z1, x1, y1, z1, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
            drawLine(vc, pose, x0, y0, z1, x0, y1, z1, lineWidth, WIRE_R, WIRE_G, WIRE_B, WIRE_A);
        });
    }

    // -------------------------------------------------------------------------
    //  Corner markers for pos1 / pos2 (single-block wireframe box)
    // -------------------------------------------------------------------------

    private static void renderCornerBox(SubmitNodeCollector collector, PoseStack poseStack, BlockPos pos,
                                         int r, int g, int b, int a, float lineWidth) {
        // The box covers one block plus the 0.003 margin. For pos (3, 64, -2) it spans x 2.997 to
        // 4.003, y 63.997 to 65.003 and z -2.003 to -0.997.
        float x0 = pos.getX() - 0.003f, y0 = pos.getY() - 0.003f, z0 = pos.getZ() - 0.003f;
        float x1 = pos.getX() + 1.003f, y1 = pos.getY() + 1.003f, z1 = pos.getZ() + 1.003f;

        collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, vc) -> {
            // Bottom face
            drawLine(vc, pose, x0, y0, z0, x1, y0, z0, lineWidth, r, g, b, a);
            drawLine(vc, pose, x1, y0, z0, x1, y0, z1, lineWidth, r, g, b, a);
            drawLine(vc, pose, x1, y0, z1, x0, y0, z1, lineWidth, r, g, b, a);
            drawLine(vc, pose, x0, y0, z1, x0, y0, z0, lineWidth, r, g, b, a);
            // Top face
            drawLine(vc, pose, x0, y1, z0, x1, y1, z0, lineWidth, r, g, b, a);
            drawLine(vc, pose, x1, y1, z0, x1, y1, z1, lineWidth, r, g, b, a);
            drawLine(vc, pose, x1, y1, z1, x0, y1, z1, lineWidth, r, g, b, a);
            drawLine(vc, pose, x0, y1, z1, x0, y1, z0, lineWidth, r, g, b, a);
            // Vertical edges
            drawLine(vc, pose, x0, y0, z0, x0, y1, z0, lineWidth, r, g, b, a);
            drawLine(vc, pose, x1, y0, z0, x1, y1, z0, lineWidth, r, g, b, a);
            drawLine(vc, pose, x1, y0, z1, x1, y1, z1, lineWidth, r, g, b, a);
            drawLine(vc, pose, x0, y0, z1, x0, y1, z1, lineWidth, r, g, b, a);
        });
    }

    // -------------------------------------------------------------------------
    //  Line primitive (with normals, for LINES RenderType)
    // -------------------------------------------------------------------------

    private static void drawLine(VertexConsumer vc, PoseStack.Pose pose,
                                   float x0, float y0, float z0,
                                   float x1, float y1, float z1,
                                   float lineWidth, int r, int g, int b, int a) {
        // The normal is the unit direction of the segment, which the LINES render type reads to
        // orient the line. For example, (0,0,0) to (3,0,4) gives length 5 and normal (0.6, 0,
        // 0.8).
        float nx = x1 - x0, ny = y1 - y0, nz = z1 - z0;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A zero-length segment would divide by zero, so its normal stays (0, 0, 0).
        if (len > 0) { nx /= len; ny /= len; nz /= len; }
        // Each call emits two vertices that form one segment, and both carry the same colour,
        // normal and width.
        vc.addVertex(pose, x0, y0, z0).setColor(r, g, b, a).setNormal(nx, ny, nz).setLineWidth(lineWidth);
        vc.addVertex(pose, x1, y1, z1).setColor(r, g, b, a).setNormal(nx, ny, nz).setLineWidth(lineWidth);
    }
}
