package com.bk.arts.vfx.flight;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A school of magic: its colour ramp (dark to bright, {@code 0xRRGGBB}), the
 * particles flights of it are drawn with, and the base school whose art a
 * variant borrows.
 */
public enum School {
    FIRE(null, ParticleTypes.f_123744_, ParticleTypes.f_123755_, 0x3A0A00, 0x8C1A00, 0xE04A00, 0xFF9A1F, 0xFFE08A),
    FROST(null, ParticleTypes.f_175821_, ParticleTypes.f_123796_, 0x0B2A4A, 0x1F5F9A, 0x4FA8E0, 0x9FDCFF, 0xE8F8FF),
    LIGHTNING(null, ParticleTypes.f_175830_, ParticleTypes.f_123810_, 0x4A3A00, 0xA07A10, 0xF0C030, 0xFFE680, 0xFFFBE0),
    HOLY(null, ParticleTypes.f_123810_, ParticleTypes.f_123790_, 0x4A3A10, 0xA08030, 0xE8C860, 0xFFEBA8, 0xFFFBEA),
    GLINT(null, ParticleTypes.f_123789_, ParticleTypes.f_123810_, 0x0A1450, 0x2038B0, 0x4F7CF0, 0x9FC0FF, 0xE0ECFF),
    GRAVITY(null, ParticleTypes.f_123760_, ParticleTypes.f_123789_, 0x1A0830, 0x4A1A80, 0x8A4AD0, 0xC89AF0, 0xF0E0FF),
    DARK(null, ParticleTypes.f_123765_, ParticleTypes.f_235898_, 0x08040C, 0x201030, 0x4A2A60, 0x8A6AA0, 0xC8B8D8),
    BLOOD(null, ParticleTypes.f_123784_, ParticleTypes.f_123756_, 0x2A0004, 0x6A0010, 0xB01020, 0xE84050, 0xFFA0A8),
    POISON(null, ParticleTypes.f_235898_, ParticleTypes.f_123777_, 0x102A08, 0x2A5A10, 0x5A9A20, 0x9AD050, 0xDAF5A0),
    FRENZY(FIRE, ParticleTypes.f_123744_, ParticleTypes.f_123784_, 0x301000, 0x803000, 0xE07000, 0xFFB020, 0xFFF060),
    VELVET(BLOOD, ParticleTypes.f_123784_, ParticleTypes.f_123810_, 0x200010, 0x601040, 0xA03070, 0xE070A8, 0xFFC0E0),
    ROT(null, ParticleTypes.f_123784_, ParticleTypes.f_123777_, 0x2A0A00, 0x6A2000, 0xB04010, 0xE08040, 0xFFC090),
    WIND(null, ParticleTypes.f_123796_, ParticleTypes.f_123790_, 0x3A4A4A, 0x7A8A8A, 0xB0C0C0, 0xDDE8E8, 0xFFFFFF);

    /** Colour ramp, dark to bright; the last stop tints a flight's head. */
    public final int[] stops;
    /** The school whose art this one is drawn and heard as. */
    public final School art;
    /** Main particle and accent particle of the school's flights. */
    public final SimpleParticleType glow, spark;

    School(School base, SimpleParticleType glow, SimpleParticleType spark, int... stops) {
        this.art = base == null ? this : base;
        this.glow = glow;
        this.spark = spark;
        this.stops = stops;
    }

    private static final School[] VALUES = values();

    /** The school with this ordinal; out of range gives {@link #FIRE}. */
    public static School byOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : FIRE;
    }
}
