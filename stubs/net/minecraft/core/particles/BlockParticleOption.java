// Stand-in for Minecraft's net.minecraft.core.particles.BlockParticleOption (the real one cannot be had here).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/** Block-textured particle (dust, debris) of a block state. */
public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public ParticleType<BlockParticleOption> getType() {
        return type;
    }

    /** Host-only: the block state shown. */
    public BlockState getState() {
        return state;
    }
}
