// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult (the real one cannot be had here).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** A ray cast that hit a block, or missed (then the location is the ray's end). */
public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        super(location);
        this.pos = pos;
        this.miss = miss;
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }

    /** Host-only: the block hit (or the end block on a miss). */
    public BlockPos getBlockPos() {
        return pos;
    }
}
