// Plain stand-in for the game's net.minecraft.core.BlockPos, written from this mod's calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** An immutable block position; {@link MutableBlockPos} is the reusable kind. */
public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /** Sent as the packed long of {@link #asLong()}. */
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC =
            StreamCodec.of((buf, pos) -> buf.writeLong(pos.asLong()), buf -> of(buf.readLong()));

    // Packed layout: x in the top 26 bits, then z in 26 bits, then y in the low 12 bits.
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private static final int Z_OFFSET = Y_BITS;
    private static final int X_OFFSET = Y_BITS + XZ_BITS;

    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block holding the point. */
    public static BlockPos containing(Vec3 point) {
        return new BlockPos(Mth.floor(point.x), Mth.floor(point.y), Mth.floor(point.z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    public BlockPos above(int n) {
        return offset(0, n, 0);
    }

    public BlockPos immutable() {
        return this;
    }

    public long asLong() {
        return asLong(x, y, z);
    }

    public static long asLong(int x, int y, int z) {
        long xzMask = (1L << XZ_BITS) - 1;
        return (x & xzMask) << X_OFFSET | (z & xzMask) << Z_OFFSET | (y & ((1L << Y_BITS) - 1));
    }

    /** Inverse of {@link #asLong()}; the shifts restore the signs. */
    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> X_OFFSET),
                (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS)),
                (int) (packed << (64 - X_OFFSET) >> (64 - XZ_BITS)));
    }

    /**
     * Every position in the box spanned by the two corners, x fastest, then y, then z. One
     * MutableBlockPos is reused, so callers keep a position with {@link #immutable()}.
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
        int w = Math.abs(a.x - b.x) + 1, h = Math.abs(a.y - b.y) + 1, l = Math.abs(a.z - b.z) + 1;
        long total = (long) w * h * l;
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long index;

            @Override
            public boolean hasNext() {
                return index < total;
            }

            @Override
            public BlockPos next() {
                if (index >= total) throw new NoSuchElementException();
                long i = index++;
                return cursor.set(minX + (int) (i % w), minY + (int) (i / w % h), minZ + (int) (i / w / h));
            }
        };
    }

    public String toShortString() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos setY(int y) {
            this.y = y;
            return this;
        }

        public MutableBlockPos setWithOffset(BlockPos pos, int dx, int dy, int dz) {
            return set(pos.x + dx, pos.y + dy, pos.z + dz);
        }

        @Override
        public BlockPos immutable() {
            return new BlockPos(x, y, z);
        }
    }
}
