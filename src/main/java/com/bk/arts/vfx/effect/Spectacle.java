package com.bk.arts.vfx.effect;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.vfx.Sfx;
import com.bk.arts.vfx.StaggerContext;
import com.bk.arts.vfx.VfxDensity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
* Plays a weapon art as a scheduled sequence of beats.
*
* <p>A routine builds a list of beats, each bound to a tick, and the
* spectacle runs each one once its tick comes.
*
* <p>A {@link #thin} factor below {@code 1.0} plays the same beats at a
* {@link VfxDensity#withFactor thinned density}.
*/
public final class Spectacle implements TickingEffect {

    private final Ctx ctx;
    private final String reaction;
    private final List<Beat> beats;

    /**
     * Particle density applied while this spectacle plays: {@code 1.0} is
     * full, below that is thinned.
     */
    private final double thin;
    private int cursor;
    private int tick;

    /** The values a beat acts on. */
    public record Ctx(ServerLevel level, LivingEntity caster, Vec3 at, float damage, float yaw,
            Vec3 origin, float pitchBias) {
        /**
         * Captures the current {@link ArtOrigin} frame so it can be restored
         * when the beats run on later ticks.
         */
        public Ctx(ServerLevel level, LivingEntity caster, Vec3 at, float damage, float yaw) {
            this(level, caster, at, damage, yaw, ArtOrigin.current(), ArtOrigin.currentPitch());
        }

        /** A point {@code distance} out along the spectacle's facing. */
        public Vec3 ahead(double distance) {
            double rad = Math.toRadians(yaw);
            return at.m_82520_(-Math.sin(rad) * distance, 0.0, Math.cos(rad) * distance);
        }

        /** A point {@code height} above the spectacle. */
        public Vec3 up(double height) {
            return at.m_82520_(0.0, height, 0.0);
        }

        /** One sound at the spectacle. */
        public void sound(SoundEvent event, float volume, float pitch) {
            Sfx.play(level, at.f_82479_, at.f_82480_, at.f_82481_, event, SoundSource.PLAYERS, volume, pitch);
        }

        /** One area hit at the spectacle; {@code scale} multiplies the damage. */
        public void hit(double radius, float scale) {
            Bursts.hit(level, caster, at, radius, damage * scale);
        }
    }

    private record Beat(int tick, Consumer<Ctx> action) {}

    /** A repeated beat, given the context and the index of the repetition. */
    @FunctionalInterface
    public interface StepAction {
        void accept(Ctx ctx, int index);
    }

    private Spectacle(Ctx ctx, List<Beat> beats, double thin) {
        this.ctx = ctx;
        this.reaction = StaggerContext.capture(ctx.caster());
        this.beats = beats;
        this.thin = thin;
    }

    /** Begins composing a spectacle at a point. */
    public static Builder at(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
        return new Builder(new Ctx(level, caster, at, damage, AimLock.consume(caster)));
    }

    @Override
    public boolean tick() {
        // full density needs no scope; thinned spectacles run their beats
        // under the density factor.
        if (thin >= 1.0) return tickPinned();
        boolean[] done = new boolean[1];
        VfxDensity.withFactor(thin, () -> done[0] = tickPinned());
        return done[0];
    }

    private boolean tickPinned() {
        return StaggerContext.with(reaction, this::tickWithOrigin);
    }

    /**
     * One tick of the beats, run under the captured {@link ArtOrigin} frame
     * unless nothing was captured.
     */
    private boolean tickWithOrigin() {
        if (ctx.origin() == null && ctx.pitchBias() == 0.0F) return runDue();
        boolean[] done = new boolean[1];
        ArtOrigin.castFrom(ctx.origin(), ctx.pitchBias(), () -> done[0] = runDue());
        return done[0];
    }

    private boolean runDue() {
        while (cursor < beats.size() && beats.get(cursor).tick() <= tick) {
            Beat beat = beats.get(cursor++);
            try {
                beat.action().accept(ctx);
            } catch (RuntimeException e) {
                BKWeaponArts.LOGGER.error("weapon art beat at tick {} failed", beat.tick(), e);
            }
        }
        tick++;
        return cursor >= beats.size();
    }

    public static final class Builder {
        private final Ctx ctx;
        private final List<Beat> beats = new ArrayList<>();
        private double thin = 1.0;

        private Builder(Ctx ctx) {
            this.ctx = ctx;
        }

        /** Plays every beat at this density - 1.0 full, below that thinned. */
        public Builder thin(double factor) {
            this.thin = factor;
            return this;
        }

        /** Schedules a beat at an absolute tick. */
        public Builder on(int tick, Consumer<Ctx> action) {
            beats.add(new Beat(Math.max(0, tick), action));
            return this;
        }

        /** Schedules {@code count} beats, {@code step} ticks apart, from {@code from}. */
        public Builder repeat(int from, int count, int step, StepAction action) {
            for (int i = 0; i < count; i++) {
                final int index = i;
                beats.add(new Beat(from + i * step, c -> action.accept(c, index)));
            }
            return this;
        }

        /** Sorts the beats by tick and hands the spectacle to the {@link EffectTicker}. */
        public void play() {
            beats.sort((a, b) -> Integer.compare(a.tick(), b.tick()));
            EffectTicker.add(new Spectacle(ctx, beats, thin));
        }
    }
}
