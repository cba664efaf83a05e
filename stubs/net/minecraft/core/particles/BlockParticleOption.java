// Stand-in for Minecraft's net.minecraft.core.particles.BlockParticleOption (the real one cannot be had here).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/** Block-textured particle (dust, debris) of a block state. */
public class BlockParticleOption implements ParticleOptions {
    private final BlockState state;

    /** The type is always minecraft:block here (the one block particle type the mod shows). */
    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.state = state;
    }

    /** Host-only: the block state shown. */
    public BlockState getState() {
        return state;
    }
}
