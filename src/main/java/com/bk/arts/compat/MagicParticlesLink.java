package com.bk.arts.compat;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;

/** The particle bridge: sends through the level to the players near the point. */
public final class MagicParticlesLink {
    private MagicParticlesLink() {}

    /** As {@code ServerLevel.sendParticles}: a count of 0 sends one particle moving along (dx, dy, dz). */
    public static void send(ServerLevel level, ParticleOptions particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        level.m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
    }
}
