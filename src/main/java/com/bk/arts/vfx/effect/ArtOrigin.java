package com.bk.arts.vfx.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Where an art is cast from. {@link #castFrom} pins an origin and a pitch
 * tilt while its body runs and restores the enclosing frame afterwards, so
 * frames nest. Server thread only.
 */
public final class ArtOrigin {

    /** A pinned origin (null: none) and a pitch tilt in degrees. */
    private record Frame(Vec3 origin, float pitch) {}

    private static final ThreadLocal<Frame> CURRENT = new ThreadLocal<>();

    /** Hand height as a share of the caster's height. */
    private static final double HAND = 0.7;

    private ArtOrigin() {}

    /** Runs {@code body} cast from {@code origin}, keeping the enclosing pitch tilt. */
    public static void castFrom(Vec3 origin, Runnable body) {
        castFrom(origin, currentPitch(), body);
    }

    /** Runs {@code body} with {@code origin} (may be null) and {@code pitchBias} pinned. */
    public static void castFrom(Vec3 origin, float pitchBias, Runnable body) {
        Frame prev = CURRENT.get();
        CURRENT.set(new Frame(origin, pitchBias));
        try {
            body.run();
        } finally {
            if (prev == null) CURRENT.remove();
            else CURRENT.set(prev);
        }
    }

    /** The pinned origin, or null when none is pinned. */
    public static Vec3 current() {
        Frame f = CURRENT.get();
        return f == null ? null : f.origin();
    }

    /** The pinned pitch tilt in degrees; 0 when nothing is pinned. */
    public static float currentPitch() {
        Frame f = CURRENT.get();
        return f == null ? 0.0F : f.pitch();
    }

    /** The ground under the pinned origin, or under the caster when none is pinned. */
    public static Vec3 ground(LivingEntity caster) {
        Vec3 over = current();
        if (over == null) over = caster.m_20182_();
        return new Vec3(over.f_82479_, Bursts.groundNear(caster.m_9236_(), over.m_82520_(0.0, 0.5, 0.0)),
                over.f_82481_);
    }

    /**
     * The blade: {@code forward} blocks out along the caster's held yaw, at
     * hand height less {@code drop}.
     */
    public static Vec3 blade(LivingEntity caster, double forward, double drop) {
        double yaw = Math.toRadians(AimLock.yawOr(caster));
        return caster.m_20182_().m_82520_(-Math.sin(yaw) * forward,
                caster.m_20206_() * HAND - drop, Math.cos(yaw) * forward);
    }
}
