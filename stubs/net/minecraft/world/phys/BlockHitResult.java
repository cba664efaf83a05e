// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult (the real one cannot be had here).
package net.minecraft.world.phys;

/** A ray cast that hit a block, or missed (then the location is the ray's end). */
public class BlockHitResult extends HitResult {
    private final boolean miss;

    public BlockHitResult(Vec3 location, boolean miss) {
        super(location);
        this.miss = miss;
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
