package com.bk.arts.vfx;

import com.bk.arts.config.ArtConfig;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;

/**
 * Particle sending for art effects at a density factor: {@code 1.0} is full,
 * below that fewer particles are sent. The particle switch of
 * {@link ArtConfig} turns them off altogether.
 */
public final class VfxDensity {
    private VfxDensity() {}

    private static final ThreadLocal<double[]> FACTOR = ThreadLocal.withInitial(() -> new double[] {1.0});

    private static double factor() {
        return FACTOR.get()[0];
    }

    /** Runs {@code body} at the given density, then restores the previous one. */
    public static void withFactor(double factor, Runnable body) {
        double[] slot = FACTOR.get();
        double previous = slot[0];
        slot[0] = Math.max(0.0, factor);
        try {
            body.run();
        } finally {
            slot[0] = previous;
        }
    }

    /**
     * {@code ServerLevel.sendParticles} with the count scaled by the factor;
     * a fraction left over is sent by chance. A count of 0 is one directional
     * particle ({@code dx, dy, dz} its velocity), kept with the factor's chance.
     */
    public static void send(ServerLevel level, ParticleOptions particle, double x, double y, double z,
                            int count, double dx, double dy, double dz, double speed) {
        if (ArtConfig.disableParticles()) return;
        double f = factor();
        if (count <= 0) {
            if (f >= 1.0 || level.f_46441_.m_188500_() < f) {
                level.m_8767_(particle, x, y, z, 0, dx, dy, dz, speed);
            }
            return;
        }
        double scaled = count * f;
        int n = (int) scaled;
        if (level.f_46441_.m_188500_() < scaled - n) n++;
        if (n > 0) level.m_8767_(particle, x, y, z, n, dx, dy, dz, speed);
    }
}
