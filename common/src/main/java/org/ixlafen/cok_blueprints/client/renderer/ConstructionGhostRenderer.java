/*
 * Each frame, for every client construction site near the camera, outlines the site bounds and
 * compares each target block with the live world through TargetDiff, submitting a translucent
 * ghost model, a coloured wire cube or nothing per position. Rendering clears BucketIconOverlay
 * and refills it with pulsing bucket markers for nearby unmatched fluid targets, which
 * BucketIconOverlayRenderer later draws in screen space. A single per-frame budget caps how many
 * targets are processed across all sites together. Exceptions are caught per site and logged only
 * once per site id.
 */
package org.ixlafen.cok_blueprints.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.client.ClientConstructionSite;
import org.ixlafen.cok_blueprints.client.ConstructionGhostState;
import org.ixlafen.cok_blueprints.construction.TargetDiff;

/**
 * Draws each construction site's bounding box, ghost blocks for missing targets, yellow wire cubes
 * for targets in the wrong state and red wire cubes for conflicting blocks. Nearby fluid targets
 * also queue a pulsing bucket icon in {@link BucketIconOverlay}.
 */
public final class ConstructionGhostRenderer {
    /**
     * Compared squared against distanceToSqr to avoid a square root: 160 blocks gives 25600.
     */
    private static final double RENDER_RADIUS = 160.0;
    private static final double RENDER_RADIUS_SQ = RENDER_RADIUS * RENDER_RADIUS;
    /**
     * Shared by all sites in one frame and spent on every layer-visible target, including ones
     * that already match.
     */
    private static final int MAX_GHOST_BLOCKS_PER_FRAME = 40000;
    /**
     * Site ids whose render error has already been logged, so a site failing every frame logs only
     * once; nothing shown removes entries.
     */
    private static final Set<UUID> LOGGED_SITE_ERRORS = new HashSet<>();

    /**
     * Outline colour of the site bounds as 0–255 RGBA components.
     */
    private static final int BOX_R = 210;
    private static final int BOX_G = 180;
    private static final int BOX_B = 90;
    private static final int BOX_A = 120;
    // Colour for CONFLICT targets.
    private static final int RED_R = 224;
    private static final int RED_G = 64;
    private static final int RED_B = 46;
    private static final int RED_A = 200;
    // Colour for WRONG_STATE targets.
    private static final int YEL_R = 232;
    private static final int YEL_G = 192;
    private static final int YEL_B = 32;
    private static final int YEL_A = 200;

    private static final Identifier WATER_BUCKET_ICON =
        Identifier.fromNamespaceAndPath("minecraft", "textures/item/water_bucket.png");
    private static final Identifier LAVA_BUCKET_ICON =
        Identifier.fromNamespaceAndPath("minecraft", "textures/item/lava_bucket.png");
    private static final long BUCKET_ICON_PULSE_PERIOD_MS = 2200L;
    // Cycle timeline: at the start and end of the period the icon is fully opaque (255);
    // at mid-period it dims down to this minimum alpha.
    private static final int BUCKET_ICON_MIN_ALPHA = 25;
    /**
     * Radius 10 gives a squared limit of 100, measured from the camera to each block centre.
     */
    private static final double BUCKET_ICON_RENDER_RADIUS = 10.0;
    private static final double BUCKET_ICON_RENDER_RADIUS_SQ = BUCKET_ICON_RENDER_RADIUS * BUCKET_ICON_RENDER_RADIUS;

    private ConstructionGhostRenderer() {}

    public static void render(
        PoseStack poseStack,
        SubmitNodeCollector collector,
        CameraRenderState camera
    ) {
        if (ConstructionGhostState.all().isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;

        Vec3 camPos = mc.gameRenderer.mainCamera().position();
        float lw = mc.getWindow().getAppropriateLineWidth();
        // Markers are rebuilt from scratch every frame that gets this far, so icons vanish as soon
        // as their target stops qualifying.
        BucketIconOverlay.beginFrame();

        poseStack.pushPose();
        // Shifting by minus the camera position lets all geometry below use plain world
        // coordinates; the matching popPose is at the end of render.
        poseStack.translate(-camPos.x, -camPos.y, -camPos.z);

        int budget = MAX_GHOST_BLOCKS_PER_FRAME;
        int ghostAlpha = ConstructionGhostState.getGhostAlpha();
        // Looked up once per frame and handed to every ghost block submission.
        BlockStateModelSet modelSet = mc.getModelManager().getBlockStateModelSet();

        for (ClientConstructionSite site : ConstructionGhostState.all()) {
            // The try sits inside the loop, so one failing site is skipped while the remaining
            // sites still render.
            try {
                BlockPos min = site.boundsMin();
                BlockPos max = site.boundsMax();
                // Per-zone distance cull so one far zone does not hide nearby ones.
                double cx = (min.getX() + max.getX()) / 2.0 + 0.5;
                double cy = (min.getY() + max.getY()) / 2.0 + 0.5;
                double cz = (min.getZ() + max.getZ()) / 2.0 + 0.5;
                if (camPos.distanceToSqr(cx, cy, cz) > RENDER_RADIUS_SQ) continue;

                // The outline is drawn before the visibility test, so hidden sites still show
                // their bounds.
                drawBox(collector, poseStack, min, max, lw);

                // Invisible sites skip all per-block work; in the zone test below, the upper bound
                // max + 2 is the far face max + 1 plus the one-block margin.
                if (!site.isVisible()) continue;

                // Bucket icons are only queued while the camera is within the zone bounds
                // (with a one-block margin).
                boolean playerInZone =
                    camPos.x >= min.getX() - 1 && camPos.x <= max.getX() + 2 &&
                    camPos.y >= min.getY() - 1 && camPos.y <= max.getY() + 2 &&
                    camPos.z >= min.getZ() - 1 && camPos.z <= max.getZ() + 2;

                // Target block-entity NBT by position, passed with the ghost so block-entity data
                // can shape its look.
                Map<BlockPos, CompoundTag> bes = site.targetBlockEntities(level);
                Set<BlockPos> hidden = site.hiddenPositions(level);

                for (Map.Entry<BlockPos, BlockState> e : site.targetBlocks(level).entrySet()) {
                    // Once the budget runs out, this and every later site break immediately,
                    // though their outlines are still drawn.
                    if (budget <= 0) break;
                    BlockState want = e.getValue();
                    BlockPos pos = e.getKey();
                    // Positions on hidden layers are filtered before the budget decrement, so they
                    // cost nothing.
                    if (!site.layerVisible(pos.getY())) continue;
                    budget--;

                    BlockState world = level.getBlockState(pos);
                    // The same classification drives both the ghost choice here and the bucket
                    // icons below.
                    TargetDiff.Kind kind = TargetDiff.classify(want, world);
                    switch (kind) {
                        case MISSING -> {
                            // Hidden positions get no ghost block.
                            if (!hidden.contains(pos)) {
                                // Only MISSING targets become ghost models, drawn at the alpha set
                                // in ConstructionGhostState.
                                GhostBlockSubmitter.submit(collector, poseStack, pos, want, bes.get(pos), level, camera, modelSet, ghostAlpha);
                            }
                        }
                        case WRONG_STATE -> drawWireCube(collector, poseStack, pos, YEL_R, YEL_G, YEL_B, YEL_A, lw);
                        case CONFLICT -> drawWireCube(collector, poseStack, pos, RED_R, RED_G, RED_B, RED_A, lw);
                        case MATCH -> {
                            // nothing to render
                        }
                    }

                    // Show where fluids are still needed: only while the player is in the zone
                    // and the unmatched target is within the bucket icon radius.
                    if (playerInZone && kind != TargetDiff.Kind.MATCH) {
                        // Distance is taken to the block centre, so a target counts when its
                        // middle is within 10 blocks.
                        if (camPos.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)
                            <= BUCKET_ICON_RENDER_RADIUS_SQ) {
                            // Water is tested first, so a position queues at most one icon and
                            // water wins if both tests would pass.
                            if (TargetDiff.wantsWaterEventually(want, world)) {
                                queueBucketIcon(pos, WATER_BUCKET_ICON);
                            } else if (TargetDiff.wantsLavaEventually(want, world)) {
                                queueBucketIcon(pos, LAVA_BUCKET_ICON);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Set.add returns false for an id already present, which suppresses repeat logs
                // for that site.
                if (LOGGED_SITE_ERRORS.add(site.id())) {
                    CoK_Blueprints.getLogger().error(
                        "Construction ghost render error for site {}: {}",
                        site.id(), ex.toString()
                    );
                }
            }
        }

        poseStack.popPose();
    }

    private static void drawBox(
        SubmitNodeCollector collector,
        PoseStack poseStack,
        BlockPos min,
        BlockPos max,
        float lw
    ) {
        float x0 = min.getX() - 0.003f;
        float y0 = min.getY() - 0.003f;
        float z0 = min.getZ() - 0.003f;
        // A block at max spans up to max + 1, so the far faces sit at max + 1 plus the small
        // outward offset.
        float x1 = max.getX() + 1.003f;
        float y1 = max.getY() + 1.003f;
        float z1 = max.getZ() + 1.003f;

        // The twelve edges are the bottom ring, the top ring, then the four verticals.
        collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, lines) -> {
            edge(lines, pose, x0, y0, z0, x1, y0, z0, lw);
            edge(lines, pose, x1, y0, z0, x1, y0, z1, lw);
            edge(lines, pose, x1, y0, z1, x0, y0, z1, lw);
            edge(lines, pose, x0, y0, z1, x0, y0, z0, lw);

            edge(lines, pose, x0, y1, z0, x1, y1, z0, lw);
            edge(lines, pose, x1, y1, z0, x1, y1, z1, lw);
            edge(lines, pose, x1, y1, z1, x0, y1, z1, lw);
            edge(lines, pose, x0, y1, z1, x0, y1, z0, lw);

            edge(lines, pose, x0, y0, z0, x0, y1, z0, lw);
            edge(lines, pose, x1, y0, z0, x1, y1, z0, lw);
            edge(lines, pose, x1, y0, z1, x1, y1, z1, lw);
            edge(lines, pose, x0, y0, z1, x0, y1, z1, lw);
        });
    }

    private static void edge(
        VertexConsumer c,
        PoseStack.Pose pose,
        float x0,
        float y0,
        float z0,
        float x1,
        float y1,
        float z1,
        float lw
    ) {
        // Fixes the outline colour, so the box corner calls only need coordinates.
        line(c, pose, x0, y0, z0, x1, y1, z1, BOX_R, BOX_G, BOX_B, BOX_A, lw);
    }

    /**
     * 12-edge wireframe cube slightly inflated to avoid z-fighting with the block in the world.
     */
    private static void drawWireCube(
        SubmitNodeCollector collector,
        PoseStack poseStack,
        BlockPos pos,
        int r, int g, int b, int a,
        float lw
    ) {
        // The 0.004 offset is a little larger than the outline's 0.003, so a cube at the site edge
        // sits just outside the box lines.
        float x0 = pos.getX() - 0.004f;
        float y0 = pos.getY() - 0.004f;
        float z0 = pos.getZ() - 0.004f;
        float x1 = pos.getX() + 1.004f;
        float y1 = pos.getY() + 1.004f;
        float z1 = pos.getZ() + 1.004f;

        collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, lines) -> {
            line(lines, pose, x0, y0, z0, x1, y0, z0, r, g, b, a, lw);
            line(lines, pose, x1, y0, z0, x1, y0, z1, r, g, b, a, lw);
            line(lines, pose, x1, y0, z1, x0, y0, z1, r, g, b, a, lw);
            line(lines, pose, x0, y0, z1, x0, y0, z0, r, g, b, a, lw);
            line(lines, pose, x0, y1, z0, x1, y1, z0, r, g, b, a, lw);
            line(lines, pose, x1, y1, z0, x1, y1, z1, r, g, b, a, lw);
            line(lines, pose, x1, y1, z1, x0, y1, z1, r, g, b, a, lw);
            line(lines, pose, x0, y1, z1, x0, y1, z0, r, g, b, a, lw);
            line(lines, pose, x0, y0, z0, x0, y1, z0, r, g, b, a, lw);
            line(lines, pose, x1, y0, z0, x1, y1, z0, r, g, b, a, lw);
            line(lines, pose, x1, y0, z1, x1, y1, z1, r, g, b, a, lw);
            line(lines, pose, x0, y0, z1, x0, y1, z1, r, g, b, a, lw);
        });
    }

    private static void queueBucketIcon(BlockPos pos, Identifier icon) {
        long now = System.currentTimeMillis();
        // Position in the cycle as a fraction in [0, 1), taken from the wall clock so all icons
        // pulse in step.
        float t = now % BUCKET_ICON_PULSE_PERIOD_MS / (float) BUCKET_ICON_PULSE_PERIOD_MS;
        // Cosine ease from 0 through 1 and back; e.g. t 0 gives 0 (alpha 255), t 0.25 gives 0.5
        // (alpha 25 + round(115) = 140), t 0.5 gives 1 (alpha 25).
        float pulse = (float) (0.5 - 0.5 * Math.cos(t * Math.PI * 2.0));
        // Invert: pulse=0 -> full alpha, pulse=1 -> MIN_ALPHA.
        int alpha = BUCKET_ICON_MIN_ALPHA
            + Math.round((255 - BUCKET_ICON_MIN_ALPHA) * (1f - pulse));
        // The marker is anchored at the block centre so the icon sits in the middle of the cell.
        BucketIconOverlay.add(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, icon, alpha);
    }

    /**
     * Emits one line segment as two vertices sharing colour, width and a normal that holds the
     * segment's unit direction.
     */
    private static void line(
        VertexConsumer c,
        PoseStack.Pose pose,
        float x0,
        float y0,
        float z0,
        float x1,
        float y1,
        float z1,
        int r,
        int g,
        int b,
        int a,
        float lw
    ) {
        float nx = x1 - x0;
        float ny = y1 - y0;
        float nz = z1 - z0;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // Skipping normalisation for zero length avoids dividing by zero, which would fill the
        // normal with NaN.
        if (len > 0) {
            nx /= len;
            ny /= len;
            nz /= len;
        }
        c.addVertex(pose, x0, y0, z0)
            .setColor(r, g, b, a)
            .setNormal(nx, ny, nz)
            .setLineWidth(lw);
        c.addVertex(pose, x1, y1, z1)
            .setColor(r, g, b, a)
            .setNormal(nx, ny, nz)
            .setLineWidth(lw);
    }
}
