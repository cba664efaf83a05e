package com.bk.arts.vfx.entity;

import net.minecraft.world.phys.Vec3;

/**
 * The curve a surge draws in beads. The curve lies in the plane of the
 * flight direction and the sweep axis; {@code f} runs from -1 to 1 along it
 * and the sweep covers {@code span} radians of a circle of {@code radius}.
 */
public enum SurgeShape {
    /** No curve: the surge is only its body or flight. */
    NONE {
        @Override public double lead(double radius) { return 0; }
        @Override public double drawnLength(double radius, double span) { return 0; }
        @Override public Vec3 beadAt(double f, Vec3 sweep, Vec3 dir, Vec3 perp, double radius, double span) {
            return Vec3.f_82478_;
        }
    },
    /** A circular arc bulging forward. */
    ARC {
        @Override public double lead(double radius) { return radius; }
        @Override public double drawnLength(double radius, double span) { return radius * span; }
        @Override public Vec3 beadAt(double f, Vec3 sweep, Vec3 dir, Vec3 perp, double radius, double span) {
            double a = f * span / 2;
            return dir.m_82490_(Math.cos(a) * radius).m_82549_(sweep.m_82490_(Math.sin(a) * radius));
        }
    },
    /** A crescent: the arc with its horns swept back and thickening towards the middle. */
    CRESCENT {
        @Override public double lead(double radius) { return radius; }
        @Override public double drawnLength(double radius, double span) { return radius * span * 1.3; }
        @Override public Vec3 beadAt(double f, Vec3 sweep, Vec3 dir, Vec3 perp, double radius, double span) {
            double a = f * span / 2;
            double r = radius * (1 - 0.25 * f * f);
            double belly = 0.12 * radius * (1 - f * f) * Math.sin(f * 41.0);
            return dir.m_82490_(Math.cos(a) * r).m_82549_(sweep.m_82490_(Math.sin(a) * r)).m_82549_(perp.m_82490_(belly));
        }
    };

    /** Distance from the centre to the leading edge. */
    public abstract double lead(double radius);

    /** Length of the drawn curve. */
    public abstract double drawnLength(double radius, double span);

    /** Offset from the centre of the bead at {@code f}. */
    public abstract Vec3 beadAt(double f, Vec3 sweep, Vec3 dir, Vec3 perp, double radius, double span);

    /** The shape with this ordinal; out of range gives {@link #NONE}. */
    public static SurgeShape byOrdinal(int ordinal) {
        SurgeShape[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : NONE;
    }
}
