package com.bk.arts.vfx.effect;

import com.bk.arts.vfx.Sfx;
import com.bk.arts.vfx.VfxDensity;
import com.bk.arts.vfx.VfxPoise;
import com.bk.arts.vfx.entity.BeamStyle;
import com.bk.arts.vfx.entity.SpikeEntity;
import com.bk.arts.vfx.entity.SurgeEntity;
import com.bk.arts.vfx.entity.SurgePalette;
import com.bk.arts.vfx.entity.SurgeShape;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The art effects' building blocks: area hits and shoves, the surges and
 * beams they launch, and plain particle shapes (a ring is particles on a
 * circle, a dome points on a half sphere), all sent through
 * {@link VfxDensity} so a spectacle's thinning applies.
 *
 * <p>Colours are {@code 0xRRGGBB}; each picks the vanilla particle nearest
 * in look ({@link #tint}). A lifetime {@code life} is in ticks: shapes that
 * grow from one radius to another move their particles at the speed that
 * covers the distance in that time.
 */
public final class Bursts {
    private Bursts() {}

    /** Particles per block along a drawn line or circle. */
    private static final double DENSITY = 2.5;
    private static final int MIN_POINTS = 6, MAX_POINTS = 120;
    /** Default speed of a {@link #wave}, in blocks per tick; callers re-head it. */
    private static final float WAVE_SPEED = 1.0F;

    // ── Hits ────────────────────────────────────────────────────────────

    /** Living targets within {@code radius} of {@code at}: not the caster, its allies or spectators. */
    public static List<LivingEntity> targets(ServerLevel level, LivingEntity caster, Vec3 at, double radius) {
        AABB box = new AABB(at, at).m_82400_(radius + 1.0);
        return level.m_6443_(LivingEntity.class, box, e -> foe(e, caster) && reach(e, at) <= radius);
    }

    /** One area hit: every target in reach is hurt and billed poise. */
    public static void hit(ServerLevel level, LivingEntity caster, Vec3 at, double radius, float damage) {
        for (LivingEntity t : targets(level, caster, at, radius)) strike(t, caster, damage, at, false);
    }

    /** As {@link #hit}, but the targets keep their motion. */
    public static void hitStill(ServerLevel level, LivingEntity caster, Vec3 at, double radius, float damage) {
        for (LivingEntity t : targets(level, caster, at, radius)) strike(t, caster, damage, at, true);
    }

    /** The caster's attack as a damage source. */
    public static DamageSource damage(LivingEntity caster) {
        return caster instanceof Player p ? caster.m_269291_().m_269075_(p) : caster.m_269291_().m_269333_(caster);
    }

    /** Throws the targets out from {@code at}, then up. */
    public static void knockOut(ServerLevel level, LivingEntity caster, Vec3 at, double radius,
            double horizontal, double vertical) {
        for (LivingEntity t : targets(level, caster, at, radius)) {
            Vec3 away = flat(t.m_20182_().m_82546_(at));
            if (away.m_82556_() == 0.0) away = flat(AimLock.lookOr(caster));
            push(t, away.m_82490_(horizontal).m_82520_(0.0, vertical, 0.0));
        }
    }

    /** Draws the targets toward {@code centre}; those already on it stay. */
    public static void pullIn(ServerLevel level, LivingEntity caster, Vec3 centre, double radius, double strength) {
        for (LivingEntity t : targets(level, caster, centre, radius)) {
            Vec3 in = centre.m_82546_(t.m_20182_());
            double d = Math.sqrt(in.f_82479_ * in.f_82479_ + in.f_82481_ * in.f_82481_);
            if (d > 0.5) push(t, flat(in).m_82490_(Math.min(strength, d * 0.5)));
        }
    }

    /** An explosion: flash, ring and burst in the two colours, a bang, and a hit. */
    public static void blast(ServerLevel level, LivingEntity caster, Vec3 at, double radius, int brightRgb,
            int deepRgb, float damage) {
        flash(level, at, radius * 0.5, 0.0, brightRgb, 6);
        shockRing(level, at, radius * 0.2, radius, deepRgb, 1.0F, 10);
        sphere(level, at, radius * 0.3, tint(brightRgb), (int) Math.round(12 + radius * 4), 0.4);
        Sfx.play(level, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.9F, 1.2F);
        hit(level, caster, at, radius, damage);
    }

    /** A sharp crack: a flash collapsing inward, and a hit that leaves motion alone. */
    public static void snap(ServerLevel level, LivingEntity caster, Vec3 at, double radius, int brightRgb,
            int deepRgb, float damage) {
        flash(level, at, radius * 0.4, 0.0, brightRgb, 4);
        core(level, at, radius * 0.5, 0.1, deepRgb, 4);
        hitStill(level, caster, at, radius, damage);
    }

    /** Hits every target whose centre lies within {@code radius} of the segment. */
    static void hitLine(ServerLevel level, LivingEntity caster, Vec3 from, Vec3 to, double radius, float damage) {
        Vec3 d = to.m_82546_(from);
        double len = d.m_82553_();
        if (len < 1.0E-6) return;
        Vec3 dir = d.m_82490_(1.0 / len);
        AABB box = new AABB(from, to).m_82400_(radius + 1.0);
        for (LivingEntity t : level.m_6443_(LivingEntity.class, box, e -> foe(e, caster))) {
            Vec3 rel = t.m_20182_().m_82520_(0.0, t.m_20206_() * 0.5, 0.0).m_82546_(from);
            double along = Mth.m_14008_(rel.m_82526_(dir), 0.0, len);
            if (rel.m_82546_(dir.m_82490_(along)).m_82553_() <= radius + t.m_20205_() * 0.5) {
                strike(t, caster, damage, from, false);
            }
        }
    }

    private static boolean foe(LivingEntity e, LivingEntity caster) {
        return e != caster && e.m_6084_() && !e.m_5833_() && (caster == null || !e.m_7307_(caster));
    }

    /** Distance from {@code at} to the nearest point of the entity's axis, less half its width. */
    private static double reach(LivingEntity e, Vec3 at) {
        Vec3 axis = new Vec3(e.m_20185_(), Mth.m_14008_(at.f_82480_, e.m_20186_(), e.m_20186_() + e.m_20206_()),
                e.m_20189_());
        return axis.m_82554_(at) - e.m_20205_() * 0.5;
    }

    /** Hurts one target past its hurt cooldown and bills the poise from {@code from}. */
    private static void strike(LivingEntity target, LivingEntity caster, float damage, Vec3 from, boolean still) {
        if (damage <= 0.0F) return;
        Vec3 motion = target.m_20184_();
        target.f_19802_ = 0;
        if (!target.m_6469_(damage(caster), damage)) return;
        if (still) {
            target.m_20256_(motion);
            target.f_19864_ = false;
        }
        // a null reaction is the current one, so StaggerContext.with scopes apply
        VfxPoise.effectHit(target, caster, damage, null, from);
    }

    private static void push(LivingEntity t, Vec3 by) {
        t.m_20256_(t.m_20184_().m_82549_(by));
        t.f_19864_ = true;
    }

    // ── Ground and aim ──────────────────────────────────────────────────

    /** The top of the ground under (or just over) {@code near}; its own height when none is in reach. */
    public static double groundNear(Level level, Vec3 near) {
        Float floor = SurgeEntity.surfaceUnder(level, near.f_82479_, near.f_82480_, near.f_82481_);
        return floor != null ? floor : near.f_82480_;
    }

    /** Where shots and beams leave the caster: before its chest, along its held aim. */
    public static Vec3 muzzle(LivingEntity caster) {
        return caster.m_20182_().m_82520_(0.0, caster.m_20206_() * 0.8, 0.0)
                .m_82549_(AimLock.lookOr(caster).m_82490_(0.6));
    }

    // ── Launched bodies ─────────────────────────────────────────────────

    /** A crescent surge facing {@code yawDeg}, configured but not spawned. */
    public static SurgeEntity wave(ServerLevel level, Vec3 at, float yawDeg, SurgePalette palette) {
        return SurgeEntity.of(level, at, SurgeShape.CRESCENT, palette).heading(yawDeg, 0.0F, WAVE_SPEED);
    }

    /** A surge of any shape along yaw and pitch, configured but not spawned. */
    public static SurgeEntity surge(ServerLevel level, Vec3 at, SurgeShape shape, SurgePalette palette,
            float yawDeg, float pitchDeg, float speed) {
        return SurgeEntity.of(level, at, shape, palette).heading(yawDeg, pitchDeg, speed);
    }

    /** A beam from {@code from} along yaw and pitch; configure it, then {@link Beam#spawn}. */
    public static Beam beam(ServerLevel level, LivingEntity owner, Vec3 from, BeamStyle style, SurgePalette palette,
            float yawDeg, float pitchDeg) {
        return new Beam(level, owner, from, style, palette, yawDeg, pitchDeg);
    }

    // ── Shapes ──────────────────────────────────────────────────────────

    /** Particles thrown along {@code direction} at {@code speed}, scattered by {@code spread}, lifted by {@code lift}. */
    public static void spray(ServerLevel level, Vec3 at, Vec3 direction, ParticleOptions particle, int count,
            double spread, double speed, double lift) {
        Vec3 d = direction.m_82556_() < 1.0E-6 ? new Vec3(0.0, 1.0, 0.0) : direction.m_82541_();
        for (int i = 0; i < count; i++) {
            mote(level, particle, at, d.m_82490_(speed).m_82549_(randomDir(level).m_82490_(spread * 0.5))
                    .m_82520_(0.0, lift, 0.0));
        }
    }

    /** A burst of light, {@code size} across and stretched up by {@code height}. */
    public static void flash(ServerLevel level, Vec3 at, double size, double height, int rgb, int life) {
        VfxDensity.send(level, tint(rgb), at.f_82479_, at.f_82480_, at.f_82481_, (int) Math.round(size * 2 + life),
                size * 0.2, size * 0.2 + height * 0.3, size * 0.2, 0.02);
    }

    /** A flat ring spreading from {@code rFrom} to {@code rTo}, its rim rising by {@code thickness}. */
    public static void shockRing(ServerLevel level, Vec3 at, double rFrom, double rTo, int rgb, float thickness,
            int life) {
        ParticleOptions p = tint(rgb);
        Vec3 c = at.m_82520_(0.0, 0.1, 0.0);
        circle(level, p, c, rFrom, (rTo - rFrom) / Math.max(1, life), 0.0, 0.0);
        circle(level, p, c, rTo, 0.0, thickness * 0.05, 0.0);
    }

    /** As {@link #shockRing}, ragged by {@code thickness}. */
    public static void roughRing(ServerLevel level, Vec3 at, double rFrom, double rTo, int rgb, float thickness,
            int life) {
        ParticleOptions p = tint(rgb);
        Vec3 c = at.m_82520_(0.0, 0.1, 0.0);
        circle(level, p, c, rFrom, (rTo - rFrom) / Math.max(1, life), 0.0, thickness);
        circle(level, p, c, rTo, 0.0, 0.0, thickness);
    }

    /** Points on a half sphere of radius {@code rTo}, and points growing out to it from {@code rFrom}. */
    public static void dome(ServerLevel level, Vec3 at, double rFrom, double rTo, int rgb, float fill, int life) {
        sphereShell(level, tint(rgb), at, rFrom, rTo, fill, life, false);
    }

    /** As {@link #dome}, the whole sphere. */
    public static void shell(ServerLevel level, Vec3 at, double rFrom, double rTo, int rgb, float fill, int life) {
        sphereShell(level, tint(rgb), at, rFrom, rTo, fill, life, true);
    }

    /** Rays from {@code rFrom} out to {@code rTo} over the upper half, drifting out by {@code width}. */
    public static void rays(ServerLevel level, Vec3 at, double rFrom, double rTo, int rgb, float width, int life) {
        ParticleOptions p = tint(rgb);
        int n = 8 + (int) rTo;
        for (int i = 0; i < n; i++) {
            Vec3 d = upper(randomDir(level));
            line(level, p, at.m_82549_(d.m_82490_(rFrom)), at.m_82549_(d.m_82490_(rTo)), d.m_82490_(width));
        }
    }

    /** A column rising from the ground. */
    public static void pillar(ServerLevel level, Vec3 at, double radius, double height, int rgb, int life) {
        column(level, tint(rgb), at, radius, height, height / Math.max(1, life) * 0.25);
    }

    /** A shaft of light coming down. */
    public static void shaft(ServerLevel level, Vec3 at, double radius, double height, int rgb, int life) {
        ParticleOptions p = tint(rgb);
        column(level, p, at, radius, height, -height / Math.max(1, life) * 0.25);
        circle(level, p, at.m_82520_(0.0, 0.1, 0.0), radius, 0.05, 0.0, 0.0);
    }

    /** An orb whose surface moves from {@code rFrom} to {@code rTo}. */
    public static void core(ServerLevel level, Vec3 at, double rFrom, double rTo, int rgb, int life) {
        ParticleOptions p = tint(rgb);
        double speed = (rTo - rFrom) / Math.max(1, life);
        int n = points(Math.max(rFrom, rTo) * 8.0);
        for (int i = 0; i < n; i++) {
            Vec3 d = randomDir(level);
            mote(level, p, at.m_82549_(d.m_82490_(rFrom)), d.m_82490_(speed));
        }
    }

    /** A {@link #core} in a haze of smoke. */
    public static void darkCore(ServerLevel level, Vec3 at, double rFrom, double rTo, int rgb, int life) {
        core(level, at, rFrom, rTo, rgb, life);
        double r = Math.max(rFrom, rTo) * 0.4;
        VfxDensity.send(level, ParticleTypes.f_123755_, at.f_82479_, at.f_82480_, at.f_82481_, 2 + life / 6,
                r, r, r, 0.0);
    }

    /** Jagged cracks running out over the ground; molten ones breathe sparks upward. */
    public static void cracks(ServerLevel level, Vec3 at, double radius, int rgb, int life, boolean molten) {
        ParticleOptions p = tint(rgb);
        Vec3 rise = new Vec3(0.0, molten ? 1.0 / Math.max(1, life) : 0.0, 0.0);
        int n = 5 + (int) (radius / 2);
        for (int k = 0; k < n; k++) {
            double a = (k + level.f_46441_.m_188500_() * 0.5) * Math.PI * 2.0 / n;
            int steps = points(radius);
            for (int i = 1; i <= steps; i++) {
                a += (level.f_46441_.m_188500_() - 0.5) * 0.5;
                double r = radius * i / steps;
                mote(level, p, at.m_82520_(Math.cos(a) * r, 0.05, Math.sin(a) * r), rise);
            }
        }
    }

    /** A cut: an arc of {@code radius} across the facing, {@code width} thick, tipped by {@code rollDeg}. */
    public static void slash(ServerLevel level, Vec3 at, double radius, float width, float yawDeg, float rollDeg,
            int rgb, int life) {
        ParticleOptions p = tint(rgb);
        Vec3 f = facing(yawDeg);
        double roll = Math.toRadians(rollDeg);
        Vec3 across = side(f).m_82490_(Math.cos(roll)).m_82520_(0.0, Math.sin(roll), 0.0);
        Vec3 sweep = across.m_82490_(radius / Math.max(1, life));
        int n = points(radius * 2.4);
        for (int i = 0; i <= n; i++) {
            double phi = Math.toRadians(-70.0 + 140.0 * i / n);
            for (double r = radius; r > radius - width * 0.5 && r > 0.0; r -= 0.5) {
                mote(level, p, at.m_82549_(f.m_82490_(r * Math.cos(phi))).m_82549_(across.m_82490_(r * Math.sin(phi))),
                        sweep);
            }
        }
    }

    /** A jagged standing arc across the facing, {@code jag} its roughness. */
    public static void arc(ServerLevel level, Vec3 at, double radius, double jag, float yawDeg, int rgb, int life) {
        ParticleOptions p = tint(rgb);
        Vec3 s = side(facing(yawDeg));
        int n = points(radius * Math.PI);
        for (int i = 0; i <= n; i++) {
            double phi = Math.PI * i / n;
            Vec3 off = s.m_82490_(radius * Math.cos(phi)).m_82520_(0.0, radius * Math.sin(phi), 0.0)
                    .m_82549_(randomDir(level).m_82490_(jag * 0.3));
            mote(level, p, at.m_82549_(off), Vec3.f_82478_);
        }
    }

    /** Two standing rings facing {@code yawDeg}, at {@code rIn} and {@code rOut}. */
    public static void halo(ServerLevel level, Vec3 at, double rIn, double rOut, float yawDeg, int rgb, float fill,
            int life) {
        ParticleOptions p = tint(rgb);
        Vec3 s = side(facing(yawDeg));
        for (double r : new double[] {rIn, rOut}) {
            int n = points(2.0 * Math.PI * r * fill);
            for (int i = 0; i < n; i++) {
                double phi = 2.0 * Math.PI * i / n;
                mote(level, p, at.m_82549_(s.m_82490_(r * Math.cos(phi))).m_82520_(0.0, r * Math.sin(phi), 0.0),
                        Vec3.f_82478_);
            }
        }
    }

    /** Three spiral arms turning at {@code spin} radians a tick. */
    public static void vortex(ServerLevel level, Vec3 at, double radius, int rgb, float spin, int life) {
        ParticleOptions p = tint(rgb);
        int n = points(radius);
        for (int arm = 0; arm < 3; arm++) {
            for (int i = 1; i <= n; i++) {
                double t = (double) i / n;
                double a = arm * Math.PI * 2.0 / 3.0 + t * Math.PI * 1.5;
                double r = radius * t;
                Vec3 turn = new Vec3(-Math.sin(a), 0.0, Math.cos(a)).m_82490_(spin * r * 0.1);
                mote(level, p, at.m_82520_(Math.cos(a) * r, 0.15, Math.sin(a) * r), turn);
            }
        }
    }

    /** {@code count} points scattered over a disc just above the ground. */
    public static void frost(ServerLevel level, Vec3 at, double radius, int rgb, int count) {
        ParticleOptions p = tint(rgb);
        for (int i = 0; i < count; i++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double r = Math.sqrt(level.f_46441_.m_188500_()) * radius;
            mote(level, p, at.m_82520_(Math.cos(a) * r, 0.1, Math.sin(a) * r), new Vec3(0.0, 0.01, 0.0));
        }
    }

    /** A lightning bolt coming down onto {@code at} (visual and sound only). */
    public static void bolt(ServerLevel level, Vec3 at) {
        Vec3 top = at.m_82520_(0.0, 12.0, 0.0);
        for (int i = 1; i <= 6; i++) {
            Vec3 next = i == 6 ? at : at.m_82520_((level.f_46441_.m_188500_() - 0.5) * 1.6, 12.0 - i * 2.0,
                    (level.f_46441_.m_188500_() - 0.5) * 1.6);
            line(level, ParticleTypes.f_175830_, top, next, Vec3.f_82478_);
            mote(level, ParticleTypes.f_123810_, next, Vec3.f_82478_);
            top = next;
        }
        VfxDensity.send(level, ParticleTypes.f_175830_, at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, 12,
                0.4, 0.2, 0.4, 0.2);
        Sfx.play(level, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_12089_, SoundSource.PLAYERS, 0.6F,
                1.2F + level.f_46441_.m_188501_() * 0.3F);
    }

    /** A ring of {@code particle} {@code height} up, moving out by {@code out} (in when negative) and up by {@code up}. */
    public static void ring(ServerLevel level, Vec3 at, double radius, ParticleOptions particle, double height,
            double out, double up) {
        circle(level, particle, at.m_82520_(0.0, height, 0.0), radius, out, up, 0.0);
    }

    /** {@code count} particles spread over a disc, each stirred by {@code speed}. */
    public static void disc(ServerLevel level, Vec3 at, double radius, ParticleOptions particle, int count,
            double speed) {
        for (int i = 0; i < count; i++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double r = Math.sqrt(level.f_46441_.m_188500_()) * radius;
            VfxDensity.send(level, particle, at.f_82479_ + Math.cos(a) * r, at.f_82480_ + 0.1,
                    at.f_82481_ + Math.sin(a) * r, 1, 0.0, 0.0, 0.0, speed);
        }
    }

    /** {@code count} particles on a sphere, flying out at {@code speed}. */
    public static void sphere(ServerLevel level, Vec3 at, double radius, ParticleOptions particle, int count,
            double speed) {
        for (int i = 0; i < count; i++) {
            Vec3 d = randomDir(level);
            mote(level, particle, at.m_82549_(d.m_82490_(radius)), d.m_82490_(speed));
        }
    }

    /** {@code count} particles on a sphere, drawn into {@code centre} over {@code ticks}. */
    public static void consume(ServerLevel level, Vec3 centre, double radius, ParticleOptions particle, int count,
            int ticks) {
        for (int i = 0; i < count; i++) {
            Vec3 d = randomDir(level);
            mote(level, particle, centre.m_82549_(d.m_82490_(radius)), d.m_82490_(-radius / Math.max(1, ticks)));
        }
    }

    /** Debris of the ground block (deepslate over air) kicked up over a disc. */
    public static void shatter(ServerLevel level, Vec3 at, double radius, int count, double speed) {
        double y = groundNear(level, at.m_82520_(0.0, 0.5, 0.0));
        BlockState ground = level.m_8055_(BlockPos.m_274561_(at.f_82479_, y - 0.5, at.f_82481_));
        if (ground.m_60795_()) ground = TravellingWave.deepslate();
        BlockParticleOption debris = new BlockParticleOption(ParticleTypes.f_123794_, ground);
        for (int i = 0; i < count; i++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double r = Math.sqrt(level.f_46441_.m_188500_()) * radius;
            double lift = speed * (0.6 + level.f_46441_.m_188500_() * 0.6);
            mote(level, debris, new Vec3(at.f_82479_ + Math.cos(a) * r, y + 0.1, at.f_82481_ + Math.sin(a) * r),
                    new Vec3(Math.cos(a) * speed * 0.5, lift, Math.sin(a) * speed * 0.5));
        }
    }

    /** A block shard hanging in the air at {@code at}, turned by {@code spinDeg}. */
    public static void floatingShard(ServerLevel level, Vec3 at, String blockId, float size, float spinDeg,
            int rise, int hold, int sink) {
        SpikeEntity shard = new SpikeEntity(level, at.f_82479_, at.f_82480_, at.f_82481_, size, spinDeg, spinDeg,
                0.0F, 0.0F, rise, hold, sink);
        shard.setBlockId(blockId);
        shard.setNeedle(false);
        shard.setBuried(0.0F);
        level.m_7967_(shard);
    }

    /** A row of {@code count} ground spikes, {@code width} across the facing, leaning outward. */
    public static void spikeRow(ServerLevel level, Vec3 at, float yawDeg, double width, int count, String blockId,
            float minSize, float maxSize, int rise, int hold, int sink) {
        Vec3 f = facing(yawDeg);
        Vec3 s = side(f);
        for (int i = 0; i < count; i++) {
            double t = count == 1 ? 0.0 : (double) i / (count - 1) - 0.5;
            Vec3 p = at.m_82549_(s.m_82490_(t * width)).m_82549_(f.m_82490_((level.f_46441_.m_188500_() - 0.5) * 0.6));
            double y = groundNear(level, p.m_82520_(0.0, 0.5, 0.0));
            float size = minSize + level.f_46441_.m_188501_() * (maxSize - minSize);
            SpikeEntity spike = new SpikeEntity(level, p.f_82479_, y, p.f_82481_, size,
                    level.f_46441_.m_188501_() * 360.0F, yawDeg, (float) (t * 40.0),
                    (level.f_46441_.m_188501_() - 0.5F) * 16.0F, rise, hold, sink);
            spike.setBlockId(blockId);
            spike.setNeedle(false);
            spike.setBuried(0.3F);
            level.m_7967_(spike);
        }
    }

    /** {@code count} sonic booms running out level from {@code from} to {@code to} blocks. */
    public static void sonicJets(ServerLevel level, Vec3 at, int count, double from, double to) {
        for (int k = 0; k < count; k++) {
            double a = k * Math.PI * 2.0 / count;
            for (double r = from; r <= to; r += 1.5) {
                VfxDensity.send(level, ParticleTypes.f_235902_, at.f_82479_ + Math.cos(a) * r, at.f_82480_ + 1.2,
                        at.f_82481_ + Math.sin(a) * r, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    // ── Drawing helpers ─────────────────────────────────────────────────

    /**
     * The vanilla particle nearest in look to a colour: ink for near black,
     * end rod or cloud for pale or grey, otherwise by hue.
     */
    static ParticleOptions tint(int rgb) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        if (max < 64) return ParticleTypes.f_123765_;
        if (max - min < 48) return max > 170 ? ParticleTypes.f_123810_ : ParticleTypes.f_123796_;
        double d = max - min;
        double hue = max == r ? 60.0 * ((g - b) / d) : max == g ? 60.0 * ((b - r) / d + 2.0) : 60.0 * ((r - g) / d + 4.0);
        if (hue < 0.0) hue += 360.0;
        if (hue < 15.0 || hue >= 330.0) return ParticleTypes.f_123784_;
        if (hue < 40.0) return ParticleTypes.f_123744_;
        if (hue < 70.0) return ParticleTypes.f_123810_;
        if (hue < 185.0) return ParticleTypes.f_235898_;
        if (hue < 205.0) return ParticleTypes.f_175821_;
        if (hue < 255.0) return ParticleTypes.f_175830_;
        return ParticleTypes.f_123760_;
    }

    /** One particle at {@code at} moving by {@code v} a tick (a count-0 send). */
    private static void mote(ServerLevel level, ParticleOptions p, Vec3 at, Vec3 v) {
        VfxDensity.send(level, p, at.f_82479_, at.f_82480_, at.f_82481_, 0, v.f_82479_, v.f_82480_, v.f_82481_, 1.0);
    }

    /** Particles on a level circle, moving out by {@code out} and up by {@code up}, ragged by {@code jitter}. */
    private static void circle(ServerLevel level, ParticleOptions p, Vec3 c, double r, double out, double up,
            double jitter) {
        int n = points(2.0 * Math.PI * r);
        for (int i = 0; i < n; i++) {
            double a = i * Math.PI * 2.0 / n;
            double rr = r + (level.f_46441_.m_188500_() - 0.5) * jitter;
            double h = (level.f_46441_.m_188500_() - 0.5) * jitter * 0.5;
            mote(level, p, c.m_82520_(Math.cos(a) * rr, h, Math.sin(a) * rr),
                    new Vec3(Math.cos(a) * out, up, Math.sin(a) * out));
        }
    }

    /** Particles along a segment, each moving by {@code v}. */
    private static void line(ServerLevel level, ParticleOptions p, Vec3 a, Vec3 b, Vec3 v) {
        int n = points(a.m_82554_(b));
        for (int i = 0; i <= n; i++) mote(level, p, a.m_82549_(b.m_82546_(a).m_82490_((double) i / n)), v);
    }

    /** A column of particles over a disc, each drifting up by {@code vy} (down when negative). */
    private static void column(ServerLevel level, ParticleOptions p, Vec3 at, double radius, double height,
            double vy) {
        int n = points(height);
        for (int i = 0; i <= n; i++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double r = level.f_46441_.m_188500_() * radius;
            mote(level, p, at.m_82520_(Math.cos(a) * r, height * i / n, Math.sin(a) * r), new Vec3(0.0, vy, 0.0));
        }
    }

    /** Points resting on a sphere (or its upper half) of {@code rTo}, and as many growing out from {@code rFrom}. */
    private static void sphereShell(ServerLevel level, ParticleOptions p, Vec3 at, double rFrom, double rTo,
            float fill, int life, boolean whole) {
        int n = points(rTo * rTo * fill * (whole ? 0.8 : 0.4));
        double speed = (rTo - rFrom) / Math.max(1, life);
        for (int i = 0; i < n; i++) {
            Vec3 d = whole ? randomDir(level) : upper(randomDir(level));
            mote(level, p, at.m_82549_(d.m_82490_(rTo)), Vec3.f_82478_);
            mote(level, p, at.m_82549_(d.m_82490_(rFrom)), d.m_82490_(speed));
        }
    }

    private static int points(double length) {
        return Mth.m_14045_((int) Math.ceil(length * DENSITY), MIN_POINTS, MAX_POINTS);
    }

    /** A uniformly random unit vector. */
    private static Vec3 randomDir(ServerLevel level) {
        double y = level.f_46441_.m_188500_() * 2.0 - 1.0;
        double a = level.f_46441_.m_188500_() * Math.PI * 2.0;
        double h = Math.sqrt(1.0 - y * y);
        return new Vec3(Math.cos(a) * h, y, Math.sin(a) * h);
    }

    private static Vec3 upper(Vec3 d) {
        return d.f_82480_ < 0.0 ? new Vec3(d.f_82479_, -d.f_82480_, d.f_82481_) : d;
    }

    /** The level facing of a yaw in degrees. */
    private static Vec3 facing(float yawDeg) {
        double yaw = Math.toRadians(yawDeg);
        return new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
    }

    /** The level right-angle of a level facing. */
    private static Vec3 side(Vec3 f) {
        return new Vec3(-f.f_82481_, 0.0, f.f_82479_);
    }

    private static Vec3 flat(Vec3 v) {
        Vec3 f = new Vec3(v.f_82479_, 0.0, v.f_82481_);
        return f.m_82556_() < 1.0E-6 ? Vec3.f_82478_ : f.m_82541_();
    }
}
