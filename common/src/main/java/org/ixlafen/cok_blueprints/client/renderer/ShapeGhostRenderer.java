/*
 * Draws a client-side preview of the shape about to be filled. For the completed selection and the
 * active insert state, it picks the block positions the shape would occupy, submits each
 * position's model quads as translucent geometry, and outlines the covered box in lines. render
 * reads both singletons on every call and derives centre and radii from the selection, swapping X
 * and Z for odd rotation indices. It then tests each cell with matches, which dispatches per shape
 * to the sphere, cylinder and pyramid helpers. All geometry is queued on the SubmitNodeCollector
 * inside a pose translated by the negative camera position, and the callbacks run later when the
 * pipeline executes.
 */
package org.ixlafen.cok_blueprints.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.ixlafen.cok_blueprints.construction.util.ShapeFill;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.placement.InsertShapeState;
import org.ixlafen.cok_blueprints.selection.SelectionState;
import org.slf4j.Logger;

/**
 * Renders a wireframe bounding-box preview and a block-by-block ghost for the active shape.
 * Uses the SubmitNodeCollector APIs (no BufferBuilder / Tesselator).
 */
public class ShapeGhostRenderer {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Upper bound on ghost positions gathered per frame; it is public and non-final, so other code
     * may change it, and a change takes effect at the next render call.
     */
    public static int ghostCap      = 20_000;
    /**
     * Rewritten by every render call that gets past the early returns, and left unchanged when
     * render returns early; it is true when the position list reached ghostCap, which also happens
     * when exactly ghostCap cells match.
     */
    public static boolean capHit    = false;

    // Wireframe colour and opacity
    private static final int WIRE_R = 50,  WIRE_G = 155, WIRE_B = 255, WIRE_A = 230;

    /**
     * Returns without drawing if no shape is active, no level is loaded, the block name resolves
     * to an unrequested air, or the selection is not complete.
     */
    public static void render(PoseStack poseStack, SubmitNodeCollector collector) {
        InsertShapeState state = InsertShapeState.ACTIVE;
        if (state == null) return;

        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;

        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(state.getBlockName()));
        // Unknown identifiers come back from the block registry as air, so air is accepted only
        // when it was named explicitly; any other name that resolves to air cancels the preview.
        if (block == Blocks.AIR && !state.getBlockName().equals("minecraft:air")) return;
        BlockState blockState = ShapeFill.applyProperties(block, block.defaultBlockState(), state.getBlockStateProps());

        SelectionState sel = SelectionState.INSTANCE;
        if (!sel.isComplete()) return;

        Vec3 camPos = mc.gameRenderer.mainCamera().position();

        BlockPos p1   = sel.getPos1();
        BlockPos p2   = sel.getPos2();
        int minX = Math.min(p1.getX(), p2.getX()), maxX = Math.max(p1.getX(), p2.getX());
        int minY = Math.min(p1.getY(), p2.getY()), maxY = Math.max(p1.getY(), p2.getY());
        int minZ = Math.min(p1.getZ(), p2.getZ()), maxZ = Math.max(p1.getZ(), p2.getZ());

        // Radii reach the outer faces of the edge blocks: a selection spanning X 0..4 gives centre
        // 2.0 and radius 2.5, so the edge cells at 0 and 4 sit at a normalised distance of 0.8.
        double cx = (minX + maxX) / 2.0, cy = (minY + maxY) / 2.0, cz = (minZ + maxZ) / 2.0;
        double rxRaw = (maxX - minX) / 2.0 + 0.5, rzRaw = (maxZ - minZ) / 2.0 + 0.5;
        double ry    = (maxY - minY) / 2.0 + 0.5;

        // Swap X/Z extents for 90/270° rotations; Y is unaffected.
        boolean swapXZ = (state.getRotationIndex() & 1) == 1;
        double rx           = swapXZ ? rzRaw : rxRaw;
        double rz           = swapXZ ? rxRaw : rzRaw;

        // Iteration bounds: when swapped, cover the rotated extents around the selection center
        // (floored where unequal parity puts them half a block off the grid; the center follows).
        int iterMinX = swapXZ ? (int) Math.floor(cx - rx + 0.5 + 1e-9)  : minX;
        // The 1e-9 nudge keeps a value that should land exactly on an integer from flooring one
        // lower because of floating error.
        int iterMaxX = swapXZ ? (int) Math.floor(cx + rx - 0.5 + 1e-9) : maxX;
        int iterMinZ = swapXZ ? (int) Math.floor(cz - rz + 0.5 + 1e-9)  : minZ;
        int iterMaxZ = swapXZ ? (int) Math.floor(cz + rz - 0.5 + 1e-9) : maxZ;
        // Example: X 0..2 and Z 0..1 with an odd rotation give cx 1, cz 0.5, rx 1 and rz 1.5, so X
        // becomes 0..1 and Z becomes -1..1; the centre is then recomputed to 0.5 and 0, matching
        // the shifted bounds rather than the original selection.
        cx = (iterMinX + iterMaxX) / 2.0; cz = (iterMinZ + iterMaxZ) / 2.0;

        FillRegionPayload.Shape shape = state.getShape();
        int userMode  = state.getMode();
        // A filled shape is previewed as its hollow shell, which covers fewer cells than the full
        // volume; walls and the other modes preview as chosen.
        int ghostMode = (userMode == FillRegionPayload.FILLED) ? FillRegionPayload.HOLLOW : userMode;

        BlockStateModelSet blockModelSet = mc.getModelManager().getBlockStateModelSet();

        List<BlockPos> positions = new ArrayList<>();
        // The label lets the cap check leave all three loops at once; cells are visited by X, then
        // Y, then Z, so a capped preview keeps the lowest X slices.
        outer:
        for (int x = iterMinX; x <= iterMaxX; x++)
            for (int y = minY;    y <= maxY;    y++)
                for (int z = iterMinZ; z <= iterMaxZ; z++)
                    if (matches(shape, ghostMode, x, y, z,
                            cx, cy, cz, rx, ry, rz,
                            iterMinX, minY, iterMinZ, iterMaxX, maxY, iterMaxZ)) {
                        positions.add(new BlockPos(x, y, z));
                        if (positions.size() >= ghostCap) break outer;
                    }

        capHit = positions.size() >= ghostCap;

        // One RandomSource is reused for every position and reseeded from the block state's seed
        // for that position, so models with random parts pick the same parts on every frame.
        RandomSource random = RandomSource.create();
        List<BlockStateModelPart> parts = new ArrayList<>();

        QuadInstance qi = new QuadInstance();
        qi.setLightCoords(15728880);

        poseStack.pushPose();
        // Moves everything into camera-relative space; the matching popPose at the end of render
        // must stay after the wireframe submission.
        poseStack.translate(-camPos.x, -camPos.y, -camPos.z);

        // ── Block ghost: collect quads per part, submit as custom geometry ──
        for (BlockPos pos : positions) {
            try {
                // The model lookup sits inside the try, so a failure at one position is logged and
                // the loop moves on to the next.
                BlockStateModel model = blockModelSet.get(blockState);
                random.setSeed(blockState.getSeed(pos));
                parts.clear();
                model.collectParts(random, parts);

                for (BlockStateModelPart part : parts) {
                    // Collect quads from this part on the current thread.
                    List<BakedQuad> quads = new ArrayList<>();
                    // Gathers the quads for all six faces plus the unculled ones under the null
                    // direction; no culling against neighbours is done, so faces between adjacent
                    // ghosts are drawn too.
                    for (Direction dir : Direction.values())
                        quads.addAll(part.getQuads(dir));
                    quads.addAll(part.getQuads(null));
                    if (quads.isEmpty()) continue;

                    // The render type is chosen from the atlas of the part's particle sprite and
                    // applied to all of that part's quads.
                    Identifier atlas = part.particleMaterial().sprite().atlasLocation();
                    poseStack.pushPose();
                    // The per-part push and translate place the model's block-local quads at the
                    // ghost position; popPose afterwards restores the camera-relative pose for the
                    // next part.
                    poseStack.translate(pos.getX(), pos.getY(), pos.getZ());

                    // Submit through the render pipeline; quads are pushed once it executes.
                    collector.submitCustomGeometry(poseStack,
                            RenderTypes.entityTranslucent(atlas),
                            (pose, buf) -> {
                                // The callback runs when the pipeline executes, so it captures
                                // this part's own freshly built quads list; qi is shared by every
                                // callback and carries the light value set above.
                                for (BakedQuad quad : quads)
                                    buf.putBakedQuad(pose, quad, qi);
                            });
                    poseStack.popPose();
                }
            } catch (Exception e) {
                // Only the exception message is logged, not the stack trace.
                LOGGER.warn("ShapeGhostRenderer render error: {}", e.getMessage());
            }
        }

        // ── Wireframe bounding box ────────────────────────────────────────────────
        float lw = mc.getWindow().getAppropriateLineWidth();
        // The outline uses the iteration bounds, so for odd rotations it encloses the rotated
        // footprint instead of the raw selection.
        renderBoundingBox(collector, poseStack, iterMinX, minY, iterMinZ, iterMaxX, maxY, iterMaxZ, lw);

        poseStack.popPose();
    }

    private static void renderBoundingBox(SubmitNodeCollector collector, PoseStack poseStack,
                                           int minX, int minY, int minZ,
                                           int maxX, int maxY, int maxZ, float lw) {
        // Corners extend to the far faces of the max blocks (+1) and 0.003 beyond on every side,
        // so min 0 and max 2 give -0.003 to 3.003 and the lines sit just outside the block faces
        // rather than in their plane.
        float x0 = minX - 0.003f, y0 = minY - 0.003f, z0 = minZ - 0.003f;
        float x1 = maxX + 1.003f, y1 = maxY + 1.003f, z1 = maxZ + 1.003f;

        // Twelve edges are drawn: four around the bottom, four around the top and four verticals.
        collector.submitCustomGeometry(poseStack, RenderTypes.LINES, (pose, lines) -> {
            drawLine(lines, pose, x0,y0,z0, x1,y0,z0, lw);
            drawLine(lines, pose, x1,y0,z0, x1,y0,z1, lw);
            drawLine(lines, pose, x1,y0,z1, x0,y0,z1, lw);
            drawLine(lines, pose, x0,y0,z1, x0,y0,z0, lw);

            drawLine(lines, pose, x0,y1,z0, x1,y1,z0, lw);
            drawLine(lines, pose, x1,y1,z0, x1,y1,z1, lw);
            drawLine(lines, pose, x1,y1,z1, x0,y1,z1, lw);
            drawLine(lines, pose, x0,y1,z1, x0,y1,z0, lw);

            drawLine(lines, pose, x0,y0,z0, x0,y1,z0, lw);
            drawLine(lines, pose, x1,y0,z0, x1,y1,z0, lw);
            drawLine(lines, pose, x1,y0,z1, x1,y1,z1, lw);
            drawLine(lines, pose, x0,y0,z1, x0,y1,z1, lw);
        });
    }

    private static void drawLine(VertexConsumer consumer, PoseStack.Pose pose,
                                  float x0, float y0, float z0,
                                  float x1, float y1, float z1, float lw) {
        // The line render type reads the normal as the segment's direction, so it is set to the
        // unit vector from start to end; a zero-length segment keeps a zero normal instead of
        // dividing by zero.
        float nx = x1 - x0, ny = y1 - y0, nz = z1 - z0;
        float len = (float) Math.sqrt(nx*nx + ny*ny + nz*nz);
        if (len > 0) { nx /= len; ny /= len; nz /= len; }
        consumer.addVertex(pose, x0, y0, z0).setColor(WIRE_R, WIRE_G, WIRE_B, WIRE_A).setNormal(nx, ny, nz).setLineWidth(lw);
        consumer.addVertex(pose, x1, y1, z1).setColor(WIRE_R, WIRE_G, WIRE_B, WIRE_A).setNormal(nx, ny, nz).setLineWidth(lw);
    }

    /**
     * Cell coordinates are tested against a normalised ellipse or ellipsoid around the centre;
     * shell modes keep an inside cell when at least one face-adjacent neighbour falls outside,
     * which gives a surface one block thick.
     */
    private static boolean matches(FillRegionPayload.Shape shape, int mode,
                                    int x, int y, int z,
                                    double cx, double cy, double cz,
                                    double rx, double ry, double rz,
                                    int minX, int minY, int minZ,
                                    int maxX, int maxY, int maxZ) {
        return switch (shape) {
            case BOX -> switch (mode) {
                case FillRegionPayload.HOLLOW -> (x==minX||x==maxX) || (y==minY||y==maxY) || (z==minZ||z==maxZ);
                case FillRegionPayload.WALLS -> (x==minX||x==maxX) || (z==minZ||z==maxZ);
                default -> true;
            };
            case SPHERE -> {
                double dx=(x-cx)/rx, dy=(y-cy)/ry, dz=(z-cz)/rz;
                if (dx*dx+dy*dy+dz*dz > 1.0) yield false;
                yield switch (mode) {
                    case FillRegionPayload.HOLLOW -> outsideSphere(x-1,y,z,cx,cy,cz,rx,ry,rz) || outsideSphere(x+1,y,z,cx,cy,cz,rx,ry,rz)
                            || outsideSphere(x,y-1,z,cx,cy,cz,rx,ry,rz) || outsideSphere(x,y+1,z,cx,cy,cz,rx,ry,rz)
                            || outsideSphere(x,y,z-1,cx,cy,cz,rx,ry,rz) || outsideSphere(x,y,z+1,cx,cy,cz,rx,ry,rz);
                    // Sphere walls test only the four horizontal neighbours against the cylinder
                    // with the same rx and rz, so the curved side is kept but the top and bottom
                    // caps are not.
                    case FillRegionPayload.WALLS -> outsideCylinder(x-1,z,cx,cz,rx,rz) || outsideCylinder(x+1,z,cx,cz,rx,rz)
                            || outsideCylinder(x,z-1,cx,cz,rx,rz) || outsideCylinder(x,z+1,cx,cz,rx,rz);
                    default -> true;
                };
            }
            case CYLINDER -> {
                double dx=(x-cx)/rx, dz=(z-cz)/rz;
                if (dx*dx+dz*dz > 1.0) yield false;
                yield switch (mode) {
                    // A hollow cylinder adds its full bottom and top layers to the side shell.
                    case FillRegionPayload.HOLLOW -> (y==minY||y==maxY) || outsideCylinder(x-1,z,cx,cz,rx,rz) || outsideCylinder(x+1,z,cx,cz,rx,rz)
                            || outsideCylinder(x,z-1,cx,cz,rx,rz) || outsideCylinder(x,z+1,cx,cz,rx,rz);
                    case FillRegionPayload.WALLS -> outsideCylinder(x-1,z,cx,cz,rx,rz) || outsideCylinder(x+1,z,cx,cz,rx,rz)
                            || outsideCylinder(x,z-1,cx,cz,rx,rz) || outsideCylinder(x,z+1,cx,cz,rx,rz);
                    default -> true;
                };
            }
            case DISC -> {
                // A disc occupies only the bottom layer of the selection; modes other than FILLED
                // keep just its rim.
                if (y != minY) yield false;
                double dx=(x-cx)/rx, dz=(z-cz)/rz;
                if (dx*dx+dz*dz > 1.0) yield false;
                yield mode == FillRegionPayload.FILLED
                        || outsideCylinder(x-1,z,cx,cz,rx,rz) || outsideCylinder(x+1,z,cx,cz,rx,rz)
                        || outsideCylinder(x,z-1,cx,cz,rx,rz) || outsideCylinder(x,z+1,cx,cz,rx,rz);
            }
            case PYRAMID -> {
                if (!insidePyramid(x,y,z,cx,cz,rx,rz,minY,maxY)) yield false;
                yield switch (mode) {
                    // The base comes only from y == minY, since the cell below is never checked;
                    // the four horizontal neighbours and the cell above form the sloped shell, and
                    // WALLS drops the base.
                    case FillRegionPayload.HOLLOW -> y==minY
                            || !insidePyramid(x-1,y,z,cx,cz,rx,rz,minY,maxY) || !insidePyramid(x+1,y,z,cx,cz,rx,rz,minY,maxY)
                            || !insidePyramid(x,y,z-1,cx,cz,rx,rz,minY,maxY) || !insidePyramid(x,y,z+1,cx,cz,rx,rz,minY,maxY)
                            || !insidePyramid(x,y+1,z,cx,cz,rx,rz,minY,maxY);
                    case FillRegionPayload.WALLS -> !insidePyramid(x-1,y,z,cx,cz,rx,rz,minY,maxY) || !insidePyramid(x+1,y,z,cx,cz,rx,rz,minY,maxY)
                            || !insidePyramid(x,y,z-1,cx,cz,rx,rz,minY,maxY) || !insidePyramid(x,y,z+1,cx,cz,rx,rz,minY,maxY)
                            || !insidePyramid(x,y+1,z,cx,cz,rx,rz,minY,maxY);
                    default -> true;
                };
            }
        };
    }

    /** Sphere/cylinder helpers treat the shape's outer edge (rx, ry, rz) as its boundary. */
    private static boolean outsideSphere(int x, int y, int z,
                                          double cx, double cy, double cz,
                                          double rx, double ry, double rz) {
        double dx=(x-cx)/rx, dy=(y-cy)/ry, dz=(z-cz)/rz;
        // A cell exactly on the boundary (sum equal to 1) counts as inside.
        return dx*dx+dy*dy+dz*dz > 1.0;
    }

    private static boolean outsideCylinder(int x, int z,
                                            double cx, double cz,
                                            double rx, double rz) {
        double dx=(x-cx)/rx, dz=(z-cz)/rz;
        return dx*dx+dz*dz > 1.0;
    }

    private static boolean insidePyramid(int x, int y, int z,
                                          double cx, double cz,
                                          double rx, double rz,
                                          int minY, int maxY) {
        if (y < minY || y > maxY) return false;
        // Dividing by the layer count keeps the scale above zero on the top layer; with minY 0,
        // maxY 3, cx 2 and rx 2.5, layer 0 keeps all five columns 0..4 and layer 3 (scale 0.25)
        // keeps only x 2.
        double t = (double)(y - minY) / (maxY - minY + 1);
        double scale = 1.0 - t;
        return (Math.abs(x - cx) / rx) <= scale && (Math.abs(z - cz) / rz) <= scale;
    }

}
