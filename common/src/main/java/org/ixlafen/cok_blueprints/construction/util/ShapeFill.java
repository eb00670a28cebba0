/*
 * Pure geometry for region fills. collect orders the two corners and derives a centre and
 * half-extents. For odd rotations it swaps the horizontal half-extents and rebuilds the box around
 * the centre. It then asks matches about each position in that box. matches first tests whether a
 * point is inside the shape, then for HOLLOW or WALLS keeps only points with a neighbour outside
 * it, using outsideSphere, outsideCylinder and insidePyramid. applyProperties separately turns a
 * property string into a block state.
 */
package org.ixlafen.cok_blueprints.construction.util;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

import org.ixlafen.cok_blueprints.network.FillRegionPayload;

/**
 * Region fill-shape geometry. Pure logic, no game state.
 */
public final class ShapeFill {

    private ShapeFill() {}

    /**
     * Collects the block positions of a shape spanning the two corners.
     * Rotation affects only the horizontal plane: odd rotation indices swap the
     * X and Z radii around the region's centre. The small epsilon keeps the
     * rounded iteration bounds stable against floating-point error.
     */
    public static Set<BlockPos> collect(BlockPos a, BlockPos b, int shapeOrdinal, int mode, int rotation) {
        FillRegionPayload.Shape shape = FillRegionPayload.Shape.fromOrdinal(shapeOrdinal);
        // Any mode other than HOLLOW or WALLS becomes FILLED, which the default branches in
        // matches accept.
        int m = (mode == FillRegionPayload.HOLLOW || mode == FillRegionPayload.WALLS)
                ? mode : FillRegionPayload.FILLED;
        int minX = Math.min(a.getX(), b.getX()), maxX = Math.max(a.getX(), b.getX());
        int minY = Math.min(a.getY(), b.getY()), maxY = Math.max(a.getY(), b.getY());
        int minZ = Math.min(a.getZ(), b.getZ()), maxZ = Math.max(a.getZ(), b.getZ());
        boolean swapHoriz = (rotation & 1) == 1;
        double cx = (minX + maxX) / 2.0, cy = (minY + maxY) / 2.0, cz = (minZ + maxZ) / 2.0;
        // The extra 0.5 stretches each radius to the outer face of the end blocks. For X 0..4, the
        // centre is 2 and the radius 2.5, so x = 0 scores 0.8 and sits inside rather than on the
        // boundary.
        double rxBase = (maxX - minX) / 2.0 + 0.5;
        double ry = (maxY - minY) / 2.0 + 0.5;
        double rzBase = (maxZ - minZ) / 2.0 + 0.5;
        double rx = swapHoriz ? rzBase : rxBase;
        double rz = swapHoriz ? rxBase : rzBase;
        // With swapped radii, the loop bounds are rebuilt around the same centre. X 0..4 with Z
        // 0..2 becomes X 1..3 with Z -1..3. Extents of unequal parity put both ends half a block
        // off the grid; both are floored, so the box keeps the swapped widths, and the shape is
        // centred on that box. The epsilon stops an exact integer such as 1.0 drifting past floor.
        int iMinX = swapHoriz ? (int) Math.floor(cx - rx + 0.5 + 1e-9) : minX;
        int iMaxX = swapHoriz ? (int) Math.floor(cx + rx - 0.5 + 1e-9) : maxX;
        int iMinZ = swapHoriz ? (int) Math.floor(cz - rz + 0.5 + 1e-9) : minZ;
        int iMaxZ = swapHoriz ? (int) Math.floor(cz + rz - 0.5 + 1e-9) : maxZ;
        // The centre is recomputed from the rebuilt box. For X 0..3 with Z 0..0, swapping gives rx
        // 0.5 and rz 2. The box becomes X 1..1 and Z -2..1, so cz moves from 0 to -0.5 and cx from
        // 1.5 to 1.
        cx = (iMinX + iMaxX) / 2.0;
        cz = (iMinZ + iMaxZ) / 2.0;
        Set<BlockPos> out = new LinkedHashSet<>();
        for (int x = iMinX; x <= iMaxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = iMinZ; z <= iMaxZ; z++) {
                    // The rebuilt horizontal bounds are passed as the box, so BOX faces and walls
                    // follow the rotated footprint, while Y keeps the original bounds.
                    if (matches(shape, m, x, y, z, cx, cy, cz, rx, ry, rz,
                            iMinX, minY, iMinZ, iMaxX, maxY, iMaxZ)) {
                        out.add(new BlockPos(x, y, z));
                    }
                }
            }
        }
        return out;
    }

    /**
     * The per-shape tests are written so that HOLLOW and WALLS yield a one-block shell. A point
     * survives only if it is inside the shape and at least one neighbour tested for that shape
     * falls outside. Points outside the shape are rejected before the mode is considered.
     */
    public static boolean matches(FillRegionPayload.Shape shape, int m,
                                   int x, int y, int z,
                                   double cx, double cy, double cz,
                                   double rx, double ry, double rz,
                                   int minX, int minY, int minZ,
                                   int maxX, int maxY, int maxZ) {
        return switch (shape) {
            // BOX ignores centre and radii. HOLLOW keeps all six faces of the box, while WALLS
            // drops the top and bottom faces.
            case BOX -> switch (m) {
                case FillRegionPayload.HOLLOW -> x == minX || x == maxX || y == minY || y == maxY
                        || z == minZ || z == maxZ;
                case FillRegionPayload.WALLS -> x == minX || x == maxX || z == minZ || z == maxZ;
                default -> true;
            };
            case SPHERE -> {
                double dx = (x - cx) / rx, dy = (y - cy) / ry, dz = (z - cz) / rz;
                if (dx * dx + dy * dy + dz * dz > 1.0) yield false;
                yield switch (m) {
                    case FillRegionPayload.HOLLOW -> outsideSphere(x - 1, y, z, cx, cy, cz, rx, ry, rz)
                            || outsideSphere(x + 1, y, z, cx, cy, cz, rx, ry, rz)
                            || outsideSphere(x, y - 1, z, cx, cy, cz, rx, ry, rz)
                            || outsideSphere(x, y + 1, z, cx, cy, cz, rx, ry, rz)
                            || outsideSphere(x, y, z - 1, cx, cy, cz, rx, ry, rz)
                            || outsideSphere(x, y, z + 1, cx, cy, cz, rx, ry, rz);
                    // SPHERE WALLS tests only horizontal neighbours against the vertical cylinder
                    // of the same X/Z radii. Blocks near the upper and lower poles usually have
                    // all four neighbours inside it, so the caps come out largely open.
                    case FillRegionPayload.WALLS -> outsideCylinder(x - 1, z, cx, cz, rx, rz)
                            || outsideCylinder(x + 1, z, cx, cz, rx, rz)
                            || outsideCylinder(x, z - 1, cx, cz, rx, rz)
                            || outsideCylinder(x, z + 1, cx, cz, rx, rz);
                    default -> true;
                };
            }
            case CYLINDER -> {
                double dx = (x - cx) / rx, dz = (z - cz) / rz;
                if (dx * dx + dz * dz > 1.0) yield false;
                yield switch (m) {
                    // HOLLOW adds the full top and bottom layers to the side ring, while WALLS
                    // keeps the ring alone.
                    case FillRegionPayload.HOLLOW -> y == minY || y == maxY
                            || outsideCylinder(x - 1, z, cx, cz, rx, rz)
                            || outsideCylinder(x + 1, z, cx, cz, rx, rz)
                            || outsideCylinder(x, z - 1, cx, cz, rx, rz)
                            || outsideCylinder(x, z + 1, cx, cz, rx, rz);
                    case FillRegionPayload.WALLS -> outsideCylinder(x - 1, z, cx, cz, rx, rz)
                            || outsideCylinder(x + 1, z, cx, cz, rx, rz)
                            || outsideCylinder(x, z - 1, cx, cz, rx, rz)
                            || outsideCylinder(x, z + 1, cx, cz, rx, rz);
                    default -> true;
                };
            }
            case DISC -> {
                // DISC uses only the bottom layer whatever the height of the region. FILLED gives
                // a solid ellipse, and either other mode gives its one-block rim.
                if (y != minY) yield false;
                double dx = (x - cx) / rx, dz = (z - cz) / rz;
                if (dx * dx + dz * dz > 1.0) yield false;
                yield m == FillRegionPayload.FILLED || outsideCylinder(x - 1, z, cx, cz, rx, rz)
                        || outsideCylinder(x + 1, z, cx, cz, rx, rz)
                        || outsideCylinder(x, z - 1, cx, cz, rx, rz)
                        || outsideCylinder(x, z + 1, cx, cz, rx, rz);
            }
            case PYRAMID -> {
                if (!insidePyramid(x, y, z, cx, cz, rx, rz, minY, maxY)) yield false;
                yield switch (m) {
                    // Lower layers are wider, so the neighbour below is never tested. HOLLOW adds
                    // the base layer, and WALLS leaves the base open.
                    case FillRegionPayload.HOLLOW -> y == minY
                            || !insidePyramid(x - 1, y, z, cx, cz, rx, rz, minY, maxY)
                            || !insidePyramid(x + 1, y, z, cx, cz, rx, rz, minY, maxY)
                            || !insidePyramid(x, y, z - 1, cx, cz, rx, rz, minY, maxY)
                            || !insidePyramid(x, y, z + 1, cx, cz, rx, rz, minY, maxY)
                            || !insidePyramid(x, y + 1, z, cx, cz, rx, rz, minY, maxY);
                    case FillRegionPayload.WALLS -> !insidePyramid(x - 1, y, z, cx, cz, rx, rz, minY, maxY)
                            || !insidePyramid(x + 1, y, z, cx, cz, rx, rz, minY, maxY)
                            || !insidePyramid(x, y, z - 1, cx, cz, rx, rz, minY, maxY)
                            || !insidePyramid(x, y, z + 1, cx, cz, rx, rz, minY, maxY)
                            || !insidePyramid(x, y + 1, z, cx, cz, rx, rz, minY, maxY);
                    default -> true;
                };
            }
        };
    }

    /** Whether the point lies outside the ellipsoid with the given centre and radii. */
    public static boolean outsideSphere(int x, int y, int z,
            double cx, double cy, double cz, double rx, double ry, double rz) {
        double dx = (x - cx) / rx, dy = (y - cy) / ry, dz = (z - cz) / rz;
        return dx * dx + dy * dy + dz * dz > 1.0;
    }

    /**
     * Height plays no part, so this is the outside of an infinite vertical elliptic cylinder.
     */
    public static boolean outsideCylinder(int x, int z,
            double cx, double cz, double rx, double rz) {
        double dx = (x - cx) / rx, dz = (z - cz) / rz;
        return dx * dx + dz * dz > 1.0;
    }

    /**
     * Pyramid slices shrink linearly from the full footprint at {@code minY}
     * towards the top at {@code maxY}.
     */
    public static boolean insidePyramid(int x, int y, int z,
            double cx, double cz, double rx, double rz, int minY, int maxY) {
        if (y < minY || y > maxY) return false;
        // Dividing by the layer count rather than by maxY - minY keeps scale above zero and avoids
        // dividing by zero for a single layer. For minY 0 and maxY 3, the scales are 1, 0.75, 0.5
        // and 0.25.
        double t = (double) (y - minY) / (maxY - minY + 1);
        double scale = 1.0 - t;
        // Testing each axis on its own makes every slice a rectangle rather than an ellipse.
        return Math.abs(x - cx) / rx <= scale && Math.abs(z - cz) / rz <= scale;
    }

    /**
     * Applies a comma-separated {@code property=value} list to a base state,
     * skipping unknown properties or values instead of failing the placement.
     */
    public static BlockState applyProperties(Block block, BlockState state, String propStr) {
        if (propStr == null || propStr.isEmpty()) return state;
        StateDefinition<Block, BlockState> defs = block.getStateDefinition();
        for (String token : propStr.split(",")) {
            // The limit of 2 leaves any further '=' inside the value. A token with no '=' is
            // skipped, and keys and values are trimmed, so "facing = north" still applies.
            String[] kv = token.split("=", 2);
            if (kv.length != 2) continue;
            Property<?> prop = defs.getProperty(kv[0].trim());
            if (prop == null) continue;
            // An unknown value name gives an empty Optional and is ignored. A later token for the
            // same property overrides an earlier one.
            Optional<?> val = prop.getValue(kv[1].trim());
            if (val.isPresent()) state = setProp(state, prop, val.get());
        }
        return state;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState setProp(BlockState state, Property prop, Object value) {
        return state.setValue(prop, (Comparable) value);
    }
}
