package com.bk.arts.vfx.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;

/** The colour family of a surge, as the particle its arc beads and impact spray are drawn with. */
public enum SurgePalette {
    FIRE(ParticleTypes.f_123744_),
    ICE(ParticleTypes.f_175821_),
    BOLT(ParticleTypes.f_175830_),
    HOLY(ParticleTypes.f_123810_),
    VOID(ParticleTypes.f_123760_),
    MOON(ParticleTypes.f_123789_),
    WIND(ParticleTypes.f_123796_),
    DEATH(ParticleTypes.f_123765_),
    BLOOD(ParticleTypes.f_123784_);

    private final SimpleParticleType particle;

    SurgePalette(SimpleParticleType particle) {
        this.particle = particle;
    }

    public SimpleParticleType particle() {
        return particle;
    }

    /** The palette with this ordinal; out of range gives {@link #FIRE}. */
    public static SurgePalette byOrdinal(int ordinal) {
        SurgePalette[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : FIRE;
    }
}
