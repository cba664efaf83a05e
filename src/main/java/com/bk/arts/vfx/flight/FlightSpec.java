package com.bk.arts.vfx.flight;

/**
 * How a flight looks: a head of size {@code L} (body length {@code bodyL},
 * ribbon width {@code rw}) trailing {@code ribbon} past positions at trail
 * density {@code trail}; its landing bursts into {@code burst} sparks and
 * {@code rays} rays, with smoke, an optional pool, pillar, shatter ring and
 * afterburn. {@code figure}, {@code tilt}, {@code roll} (radians) and
 * {@code sx} shape the head; {@code streak} and {@code fxFire} add streaks
 * and flames; {@code size} scales the whole drawing.
 */
public record FlightSpec(School school, Tier tier, float L, float bodyL, float rw, int ribbon, float trail,
                         int burst, int rays, float smokeMul, float pool, float pillar, float after,
                         int afterburn, float shatter, Figure figure, float tilt, float roll, float sx,
                         boolean streak, boolean fxFire, float size) {

    /** Weight class of a flight; scales how many particles it is drawn with. */
    public enum Tier {
        SMALL(0.5f), MID(1.0f), LARGE(1.6f), HUGE(2.4f);

        final float weight;

        Tier(float weight) {
            this.weight = weight;
        }

        public static Tier byOrdinal(int ordinal) {
            Tier[] all = values();
            return ordinal >= 0 && ordinal < all.length ? all[ordinal] : MID;
        }
    }

    /** Shape of the head: a round orb, or a blade drawn across the flight line. */
    public enum Figure {
        ORB, BLADE;

        public static Figure byOrdinal(int ordinal) {
            Figure[] all = values();
            return ordinal >= 0 && ordinal < all.length ? all[ordinal] : ORB;
        }
    }

    /** A round flight with neutral landing extras. */
    public static FlightSpec of(School school, Tier tier, float L, float rw, int ribbon, float trail,
                                int burst, int rays) {
        return new FlightSpec(school, tier, L, L, rw, ribbon, trail, burst, rays,
                1, 0, 0, 1, 0, 0, Figure.ORB, 0, 0, 1, false, false, 1);
    }

    public static FlightSpec fire(Tier tier, float L, float rw, int ribbon, float trail, int burst, int rays) {
        return of(School.FIRE, tier, L, rw, ribbon, trail, burst, rays);
    }

    public static FlightSpec glint(Tier tier, float L, float rw, int ribbon, float trail, int burst, int rays) {
        return of(School.GLINT, tier, L, rw, ribbon, trail, burst, rays);
    }

    /** A blade flight {@code bodyL} across, streaked, rolled by {@code roll} radians. */
    public static FlightSpec arc(School school, Tier tier, float L, float bodyL, float rw, int ribbon,
                                 float trail, int burst, int rays, float roll) {
        return new FlightSpec(school, tier, L, bodyL, rw, ribbon, trail, burst, rays,
                1, 0, 0, 1, 0, 0, Figure.BLADE, 0, roll, 1, true, false, 1);
    }

    public boolean isBlade() {
        return figure == Figure.BLADE;
    }

    public FlightSpec withPool(float pool) {
        return new FlightSpec(school, tier, L, bodyL, rw, ribbon, trail, burst, rays, smokeMul, pool, pillar,
                after, afterburn, shatter, figure, tilt, roll, sx, streak, fxFire, size);
    }

    public FlightSpec withPillar(float pillar) {
        return new FlightSpec(school, tier, L, bodyL, rw, ribbon, trail, burst, rays, smokeMul, pool, pillar,
                after, afterburn, shatter, figure, tilt, roll, sx, streak, fxFire, size);
    }

    /** Embers over {@code afterburn} ticks, spread {@code after} times the landing's reach. */
    public FlightSpec withAfter(float after, int afterburn) {
        return new FlightSpec(school, tier, L, bodyL, rw, ribbon, trail, burst, rays, smokeMul, pool, pillar,
                after, afterburn, shatter, figure, tilt, roll, sx, streak, fxFire, size);
    }

    public FlightSpec withSize(float size) {
        return new FlightSpec(school, tier, L, bodyL, rw, ribbon, trail, burst, rays, smokeMul, pool, pillar,
                after, afterburn, shatter, figure, tilt, roll, sx, streak, fxFire, size);
    }

    public FlightSpec withFx(boolean fxFire) {
        return new FlightSpec(school, tier, L, bodyL, rw, ribbon, trail, burst, rays, smokeMul, pool, pillar,
                after, afterburn, shatter, figure, tilt, roll, sx, streak, fxFire, size);
    }
}
