package com.bk.arts.vfx;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.vfx.effect.AimLock;
import com.bk.arts.vfx.effect.Art;
import com.bk.arts.vfx.effect.ArtOrigin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Plays weapon-art effects, either at once or after a delay.
 *
 * <p>Both {@link #play} and the scheduled queue end in {@link Art#cast}, with
 * damage scaled from the caster's attack damage. Scheduled effects are held
 * server-side and cast on the server tick once due.
 */
public final class ArtEffects {
    private static final double AHEAD = 2.0;

    private ArtEffects() {}

    /** Instant cast at the caster's position. */
    public static void play(LivingEntity caster, Art art, float damageMultiplier) {
        play(caster, art, damageMultiplier, 0.0);
    }

    /**
     * Casts {@code forward} blocks along the caster's current aimed yaw. The
     * direction is read when the effect actually plays. Server only.
     */
    public static void play(LivingEntity caster, Art art, float damageMultiplier, double forward) {
        // Does nothing on the client or for a null caster.
        if (caster == null || !(caster.m_9236_() instanceof ServerLevel level)) return;
        Vec3 at = caster.m_20182_();
        if (forward != 0.0) {
            double rad = Math.toRadians(AimLock.yawOr(caster));
            // Yaw 0 faces +Z. At yaw 90 with forward 2, the offset is (-2, 0, 0).
            at = at.m_82520_(-Math.sin(rad) * forward, 0.0, Math.cos(rad) * forward);
        }
        // Damage is attack damage times the multiplier; for example, 7 × 1.5 = 10.5.
        float damage = (float) (caster.m_21133_(Attributes.f_22281_) * damageMultiplier);
        art.cast(level, caster, at, damage);
    }

    /** Casts a little ahead of the caster. */
    public static void playAhead(LivingEntity caster, Art art, float damageMultiplier) {
        play(caster, art, damageMultiplier, AHEAD);
    }

    /**
     * Plays {@code art} after {@code delayTicks}, scaled from the caster's
     * attack damage. Server only; an unknown art name is logged and dropped.
     * The reaction for the stagger context is captured now, at scheduling.
     */
    public static void schedule(LivingEntity caster, String artName, float damageMultiplier, int delayTicks, double forward) {
        // Returns without scheduling unless on the server side.
        if (caster == null || caster.m_9236_().f_46443_) {
            return;
        }
        Art art;
        try {
            art = Art.valueOf(artName);
        } catch (IllegalArgumentException e) {
            BKWeaponArts.LOGGER.error("[art-effect] no such effect '{}' — nothing will play", artName);
            return;
        }
        synchronized (QUEUE) {
            // Due tick is the caster's level time plus the delay, so 1000 + 20 gives 1020. A
            // negative delay counts as 0, and the entry can play at the end of the current tick.
            QUEUE.add(new Pending(caster, caster.m_9236_().m_46467_() + Math.max(0, delayTicks),
                    art, damageMultiplier, forward, null, null, StaggerContext.capture(caster)));
        }
    }

    /**
     * As {@link #schedule}, but cast from the blade position given by
     * {@code forward} and {@code drop}.
     */
    public static void scheduleFrom(
            LivingEntity caster, String artName, float damageMultiplier, int delayTicks,
            double forward, double drop) {
        scheduleFull(caster, artName, damageMultiplier, delayTicks, forward, drop, -1f);
    }

    /**
     * As {@link #scheduleFrom}, with a fixed roll for Moonveil arts. A
     * negative {@code roll} means none.
     */
    public static void scheduleFull(
            LivingEntity caster, String artName, float damageMultiplier, int delayTicks,
            double forward, double drop, float roll) {
        if (caster == null || caster.m_9236_().f_46443_) {
            return;
        }
        Art art;
        try {
            art = Art.valueOf(artName);
        } catch (IllegalArgumentException e) {
            BKWeaponArts.LOGGER.error("[art-effect] no such effect '{}' — nothing will play", artName);
            return;
        }
        synchronized (QUEUE) {
            // A negative roll is stored as null. drop is always set here, so the tick casts from
            // the blade.
            QUEUE.add(new Pending(caster, caster.m_9236_().m_46467_() + Math.max(0, delayTicks),
                    art, damageMultiplier, forward, drop, roll < 0 ? null : roll,
                    StaggerContext.capture(caster)));
        }
    }

    private static void cast(Pending p) {
        // Restore the reaction captured at scheduling time around the cast.
        StaggerContext.with(p.reaction(), () -> { castCaptured(p); return null; });
    }

    private static void castCaptured(Pending p) {
        // Moonveil arts with a fixed roll are cast from the ground with that roll.
        if (p.roll() != null && p.art().name().startsWith("MOONVEIL")
                && p.caster().m_9236_() instanceof ServerLevel level) {
            // This branch casts from the ground and ignores forward.
            Vec3 at = ArtOrigin.ground(p.caster());
            float damage = (float) (p.caster().m_21133_(Attributes.f_22281_) * p.damageMultiplier());
            Art.moonveilFor(level, p.caster(), at, damage, p.art(), p.roll());
            return;
        }
        play(p.caster(), p.art(), p.damageMultiplier(), p.forward());
    }

    /** Drops every scheduled effect owned by {@code caster}. */
    public static void cancel(LivingEntity caster) {
        synchronized (QUEUE) {
            // Matching is by identity. Entries already taken out for this tick's casts are not
            // affected.
            QUEUE.removeIf(p -> p.caster() == caster);
        }
    }

    // Pending effects are discarded when the server stops.
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        synchronized (QUEUE) {
            // Clearing here keeps entities from a stopped server out of the next session.
            QUEUE.clear();
        }
    }

    private record Pending(LivingEntity caster, long dueTick, Art art, float damageMultiplier,
                           double forward, Double drop, Float roll, String reaction) {}

    /**
     * The ArrayList has no locking of its own; every access goes through synchronized (QUEUE).
     */
    private static final List<Pending> QUEUE = new ArrayList<>();

    /**
     * Casts whatever came due and drops entries whose caster is no longer
     * alive.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the END phase, so each entry is checked once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Due entries are taken out under the lock; the casts run outside it.
        List<Pending> due = null;
        synchronized (QUEUE) {
            if (QUEUE.isEmpty()) return;
            // Iterates backwards so remove(i) does not shift unvisited entries. As a result,
            // entries due on the same tick cast in reverse of scheduling order.
            for (int i = QUEUE.size() - 1; i >= 0; i--) {
                Pending pending = QUEUE.get(i);
                // The due time is compared with the caster's current level, which may differ from
                // the level it was scheduled in.
                if (!pending.caster().m_6084_()) {
                    QUEUE.remove(i);
                } else if (pending.caster().m_9236_().m_46467_() >= pending.dueTick()) {
                    if (due == null) due = new ArrayList<>();
                    due.add(pending);
                    QUEUE.remove(i);
                }
            }
        }
        if (due == null) return;
        // Casts run after the loop over QUEUE has finished. A cast that schedules another effect
        // adds to QUEUE, and that entry is first checked on the next tick.
        for (Pending pending : due) {
            if (pending.drop() != null) {
                // Cast from the blade position rather than the caster's.
                ArtOrigin.castFrom(ArtOrigin.blade(pending.caster(), pending.forward(), pending.drop()),
                        () -> cast(pending));
            } else {
                cast(pending);
            }
        }
    }
}
