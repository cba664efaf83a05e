// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (the real one cannot be had here).
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A block-local shape: here one box (0..1 per axis for a full block) or nothing. */
public class VoxelShape {
    /** Host-only: the empty shape and the full-block shape. */
    public static final VoxelShape EMPTY = new VoxelShape(null);
    public static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    private final AABB box;

    public VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean m_83281_() {
        return box == null;
    }

    /** Highest extent along an axis, block-local; -infinity when empty. */
    public double m_83297_(Direction.Axis axis) {
        if (box == null) return Double.NEGATIVE_INFINITY;
        return switch (axis) {
            case X -> box.maxX;
            case Y -> box.maxY;
            case Z -> box.maxZ;
        };
    }

    /** Host-only: the box moved to a block position, or null when empty. */
    public AABB at(int x, int y, int z) {
        return box == null ? null
                : new AABB(box.minX + x, box.minY + y, box.minZ + z, box.maxX + x, box.maxY + y, box.maxZ + z);
    }
}
