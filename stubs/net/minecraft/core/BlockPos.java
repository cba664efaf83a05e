// Stand-in for Minecraft's net.minecraft.core.BlockPos (the real one cannot be had here).
package net.minecraft.core;

/** A block position. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block containing a point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos m_7495_() {
        return new BlockPos(x, y - 1, z);
    }

    /** Host-only: an immutable copy (a mutable position must not be kept as a key). */
    public BlockPos immutable() {
        // This always makes a copy, while vanilla's BlockPos.immutable returns itself.
        return new BlockPos(x, y, z);
    }

    /** A position that moves in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            x += dx;
            y += dy;
            z += dz;
            return this;
        }
    }
}
