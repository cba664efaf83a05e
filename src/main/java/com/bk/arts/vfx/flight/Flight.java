/*
 * Draws every flight visual as particles in the client level. Marble trails, heads and satellites
 * are drawn by direct calls, while FlightPacket.handle passes server packets to draw, which
 * branches on the packet kind. Drawings that last several ticks go through anim, which draws frame
 * 0 at once and queues the rest in ANIMS. Beams live in BEAMS, one per caster id. The end phase of
 * each client tick advances both collections, and clears them whenever level() gives null.
 */
package com.bk.arts.vfx.flight;

import com.bk.arts.config.ArtConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client drawing of flights: the trail and satellites of a flying marble,
 * and every kind of {@link FlightPacket}, as particles in the client level.
 * Drawings that last are kept here and drawn once per client tick.
 */
@Mod.EventBusSubscriber(modid = "bks_weapon_arts", value = Dist.CLIENT)
public final class Flight {
    private Flight() {}

    /**
     * Fallback direction wherever a heading or random vector is near zero length, so normalising
     * never divides by zero.
     */
    private static final Vec3 UP = new Vec3(0, 1, 0);

    /** A drawing that goes on: {@code frame} gets each tick's age until {@code life}. */
    private static final class Anim {
        final int life;
        final IntConsumer frame;
        /**
         * Bumped before each queued frame, so those frames get ages 1 to life-1; frame 0 is drawn
         * by anim itself.
         */
        int age;

        Anim(int life, IntConsumer frame) {
            this.life = life;
            this.frame = frame;
        }
    }

    /** A caster's beam; ticks without a fresh packet are counted and it fades after three. */
    private static final class Beam {
        FlightSpec spec;
        Vec3 from, to;
        float width;
        /**
         * A BEAM packet resets this to 0 and draws the beam itself, so tick skips redrawing at 1.
         * With no packet the beam is redrawn at 2 and 3, and dropped at 4.
         */
        int quiet;
    }

    private static final List<Anim> ANIMS = new ArrayList<>();
    /**
     * Keyed by owner entity id, so each caster has at most one beam, overwritten by every new BEAM
     * packet.
     */
    private static final Map<Integer, Beam> BEAMS = new HashMap<>();

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) return;
        // With no level, or particles off, pending drawings are dropped rather than kept for
        // later.
        if (level() == null) {
            ANIMS.clear();
            BEAMS.clear();
            return;
        }
        // Iterates a copy because frames can queue new anims: a field pulse calls landing, whose
        // afterburn calls anim. The copy also allows removal inside the loop.
        for (Anim a : new ArrayList<>(ANIMS)) {
            // Example: life 6 draws age 0 in anim and ages 1 to 5 here, then is removed on
            // reaching 6, for six frames in all.
            if (++a.age >= a.life) ANIMS.remove(a);
            else a.frame.accept(a.age);
        }
        // Runs before the redraw, so a beam is counted as quiet first and redrawn only once it has
        // missed a packet.
        BEAMS.values().removeIf(b -> ++b.quiet > 3);
        BEAMS.values().forEach(b -> {
            if (b.quiet > 1) drawBeam(b);
        });
    }

    /** The client level to draw in; null when there is none or particles are switched off. */
    static Level level() {
        return ArtConfig.disableParticles() ? null : Minecraft.m_91087_().f_91073_;
    }

    private static void put(Level level, ParticleOptions p, Vec3 at, double vx, double vy, double vz) {
        level.m_7106_(p, at.f_82479_, at.f_82480_, at.f_82481_, vx, vy, vz);
    }

    /** Starts a lasting drawing; its first frame is drawn now. */
    private static void anim(int life, IntConsumer frame) {
        frame.accept(0);
        // A life of 0 or 1 draws only the immediate frame and queues nothing.
        if (life > 1) ANIMS.add(new Anim(life, frame));
    }

    private static int count(FlightSpec spec, float base) {
        // Example: base 4, weight 1.5, size 0.05 gives 4 × 1.5 × max(0.1, 0.05) = 0.6, which
        // rounds to 1. Results under 0.5 round to 0, so callers that need particles wrap this in
        // Math.max, and 400 is the cap.
        return Math.min(400, Math.round(base * spec.tier().weight * Math.max(0.1f, spec.size())));
    }

    /** A sideways and an upward axis across {@code dir}. */
    private static Vec3[] frame(Vec3 dir) {
        Vec3 side = dir.m_82537_(UP);
        // A near-zero first axis falls back to the x axis, so the second axis built from it stays
        // defined.
        side = side.m_82556_() < 1e-6 ? new Vec3(1, 0, 0) : side.m_82541_();
        return new Vec3[] {side, side.m_82537_(dir).m_82541_()};
    }

    private static Vec3 randomDir(RandomSource r) {
        Vec3 d = new Vec3(r.m_188500_() - 0.5, r.m_188500_() - 0.5, r.m_188500_() - 0.5);
        return d.m_82556_() < 1e-6 ? UP : d.m_82541_();
    }

    private static Vec3 lerp(Vec3 a, Vec3 b, double t) {
        // t = 0 gives a and t = 1 gives b; values between move along the segment.
        return a.m_82549_(b.m_82546_(a).m_82490_(t));
    }

    /** {@code v} turned about the vertical by {@code angle} radians. */
    private static Vec3 turn(Vec3 v, double angle) {
        double c = Math.cos(angle), s = Math.sin(angle);
        // Keeps y and rotates x and z, so only the horizontal part of v turns.
        return new Vec3(v.f_82479_ * c - v.f_82481_ * s, v.f_82480_, v.f_82479_ * s + v.f_82481_ * c);
    }

    // ── Marble flight ───────────────────────────────────────────────────

    public static void trail(FlightSpec spec, List<Vec3> points, Vec3 dir, boolean fading, int tick, int entityId) {
        // Zero velocity gives the head no drift, and puts its streak spark at the head itself.
        trail(spec, points, dir, Vec3.f_82478_, fading, tick, entityId);
    }

    /**
     * The head at {@code history[0]} and a ribbon spiralling back along the
     * older positions (newest first), thinning towards the tail; a
     * {@code fading} trail thins faster.
     */
    public static void trail(FlightSpec spec, List<Vec3> history, Vec3 dir, Vec3 velocity, boolean fading,
                             int tick, int entityId) {
        Level level = level();
        if (level == null || history.isEmpty()) return;
        RandomSource r = level.f_46441_;
        // The head is drawn at the newest position even when there is no older position to make a
        // segment.
        head(level, spec, history.get(0), dir, velocity);
        Vec3[] f = frame(dir);
        // Particles per segment, clamped to 1..6. Example: trail 2 and weight 1.5 give 3.
        int per = Math.max(1, Math.min(6, Math.round(spec.trail() * spec.tier().weight)));
        for (int i = 0; i + 1 < history.size(); i++) {
            // Grows from 0 at the head towards (size-1)/size at the tail. Example: with 10
            // positions, segment 5 has fade 0.5.
            float fade = (float) i / history.size();
            for (int k = 0; k < per; k++) {
                // Skip chance per particle. At fade 0.5 a normal trail skips 25% and a fading one
                // 75%; a fading trail skips every particle from fade 2/3 on.
                if (r.m_188501_() < (fading ? fade * 1.5f : fade * 0.5f)) continue;
                // Each particle falls at a random point inside its slot of the segment, so
                // particles spread rather than stack.
                Vec3 p = lerp(history.get(i), history.get(i + 1), (k + r.m_188500_()) / per);
                // The phase turns with the tick and the segment index, so the ribbon spirals; the
                // entity id offsets it so trails differ.
                double spin = (tick + i) * 0.6 + entityId;
                double w = spec.rw() * (1 - fade);
                p = p.m_82549_(f[0].m_82490_(Math.cos(spin) * w)).m_82549_(f[1].m_82490_(Math.sin(spin) * w));
                // The two newest segments use the glow particle and older ones the spark.
                put(level, i < 2 ? spec.school().glow : spec.school().spark, p, 0, 0, 0);
            }
        }
    }

    /** A round head, or for a blade a crescent across the flight line rolled by the spec's roll. */
    private static void head(Level level, FlightSpec spec, Vec3 at, Vec3 dir, Vec3 velocity) {
        RandomSource r = level.f_46441_;
        // Head particles drift at 5% of the flight velocity.
        Vec3 drift = velocity.m_82490_(0.05);
        if (spec.isBlade()) {
            Vec3[] f = frame(dir);
            // A unit axis across the flight line, turned within the frame plane by roll radians.
            Vec3 across = f[0].m_82490_(Math.cos(spec.roll())).m_82549_(f[1].m_82490_(Math.sin(spec.roll())));
            // At least 3 particles, so the division by n-1 below never hits zero.
            int n = Math.max(3, count(spec, spec.bodyL() * 3));
            double half = spec.bodyL() * 0.5 * spec.sx() * spec.size();
            for (int i = 0; i < n; i++) {
                double u = -1 + 2.0 * i / (n - 1);
                // u runs from -1 to 1; the offset back along dir grows with u², so the horns
                // trail. Example: u = ±1 sits 0.35·half behind the head, while u = 0 sits on it.
                Vec3 p = at.m_82549_(across.m_82490_(u * half)).m_82546_(dir.m_82490_(0.35 * half * u * u));
                put(level, spec.school().glow, p, drift.f_82479_, drift.f_82480_, drift.f_82481_);
            }
        } else {
            int n = Math.max(1, count(spec, 2));
            double rad = spec.bodyL() * 0.25 * spec.size();
            for (int i = 0; i < n; i++) {
                put(level, spec.school().glow, at.m_82549_(randomDir(r).m_82490_(rad * r.m_188500_())),
                        drift.f_82479_, drift.f_82480_, drift.f_82481_);
            }
        }
        if (spec.streak()) put(level, spec.school().spark, at.m_82546_(velocity.m_82490_(0.5)), 0, 0, 0);
        if (spec.fxFire()) put(level, ParticleTypes.f_123744_, at, drift.f_82479_, 0.02, drift.f_82481_);
    }

    /** {@code count} satellites orbiting {@code pos} across the flight line at {@code radius}. */
    public static void satellites(FlightSpec spec, Vec3 pos, Vec3 dir, Vec3 velocity, int tick, int count,
                                  float size, float radius, float spin) {
        Level level = level();
        if (level == null) return;
        Vec3[] f = frame(dir);
        for (int i = 0; i < count; i++) {
            // Satellites are spaced evenly around the circle, and the whole ring turns spin
            // radians each tick; a count of 0 draws none.
            double a = tick * spin + i * Math.PI * 2 / count;
            Vec3 p = pos.m_82549_(f[0].m_82490_(Math.cos(a) * radius)).m_82549_(f[1].m_82490_(Math.sin(a) * radius));
            put(level, spec.school().glow, p, velocity.f_82479_ * 0.3, velocity.f_82480_ * 0.3, velocity.f_82481_ * 0.3);
            if (size > 0.6f) put(level, spec.school().spark, p, 0, 0, 0);
        }
    }

    /** A puff of {@code n} glow particles flying out at {@code speed}, with some smoke. */
    static void puff(Level level, FlightSpec spec, Vec3 at, int n, double speed) {
        RandomSource r = level.f_46441_;
        for (int i = 0; i < n; i++) {
            // Each particle leaves in a random direction at 0.5 to 1.5 times speed; every third
            // one is a spark.
            Vec3 v = randomDir(r).m_82490_(speed * (0.5 + r.m_188500_()));
            put(level, i % 3 == 0 ? spec.school().spark : spec.school().glow, at, v.f_82479_, v.f_82480_, v.f_82481_);
        }
        // Extra particles scale with n. Example: n = 8 and smokeMul 1 give 2.
        for (int i = 0; i < Math.round(n * 0.25f * spec.smokeMul()); i++) {
            put(level, ParticleTypes.f_123755_, at, 0, 0.04 + r.m_188500_() * 0.04, 0);
        }
    }

    // ── Packets ─────────────────────────────────────────────────────────

    static void draw(FlightPacket p) {
        Level level = level();
        // With no level, or particles off, the packet is dropped and a BEAM is not even recorded.
        if (level == null) return;
        // Null for PILLAR and BEAM_END. Those branches never read s; BEAM_END uses the spec stored
        // with the beam.
        FlightSpec s = p.spec;
        switch (p.kind) {
            // The packet flag carries air, and k = 1 gives the full-size burst.
            case LANDING -> landing(level, s, p.a, p.b, p.flag, 1f);
            case LAUNCH -> {
                Vec3 d = p.b.m_82556_() < 1e-6 ? UP : p.b.m_82541_();
                // The puff starts 0.3 ahead along the launch direction and has at least 2
                // particles.
                puff(level, s, p.a.m_82549_(d.m_82490_(0.3)), Math.max(2, count(s, 4 + s.burst() / 4f)), 0.08);
                // Four glow particles leave the start at 0.1 to 0.4 along d, making a short
                // forward jet.
                for (int i = 1; i <= 4; i++) put(level, s.school().glow, p.a, d.f_82479_ * 0.1 * i, d.f_82480_ * 0.1 * i, d.f_82481_ * 0.1 * i);
            }
            // The ints and floats are read in the order FlightPacket's senders pack them.
            case SURGE -> surge(level, s, p.a, p.b, p.ints[0], p.ints[1], p.ints[2], p.floats[0]);
            case PILLAR -> pillar(level, p.a, p.floats[0]);
            case STORM -> storm(level, s, p.a, p.b, p.ints[0], p.floats[0], p.floats[1], p.floats[2], p.ints[1], p.floats[3]);
            case FIELD -> field(level, s, p.a, p.ints[0], p.ints[1], p.floats[0], p.floats[1], p.floats[2], p.floats[3], p.flag);
            case SLASH -> slash(level, s, p.a, p.b, p.floats[0], p.floats[1], p.ints[0], p.ints[1], p.floats[2], p.flag);
            case HAND -> hand(level, s, p.a, p.b, p.ints[0]);
            case BEAM -> {
                Beam b = BEAMS.computeIfAbsent(p.ints[0], id -> new Beam());
                b.spec = s;
                b.from = p.a;
                b.to = p.b;
                b.width = p.floats[0];
                b.quiet = 0;
                drawBeam(b);
            }
            case BEAM_END -> {
                // A BEAM_END for an owner with no beam draws nothing; otherwise a puff appears one
                // block above the end point.
                Beam b = BEAMS.remove(p.ints[0]);
                if (b != null) puff(level, b.spec, p.a.m_82520_(0, 1, 0), 8, 0.1);
            }
        }
    }

    /** Sparks opening along {@code heading}, rays, smoke, and unless in the air a pool, a pillar
     *  and a shatter ring; embers linger for the afterburn. */
    private static void landing(Level level, FlightSpec s, Vec3 at, Vec3 heading, boolean air, float k) {
        RandomSource r = level.f_46441_;
        Vec3 up = heading.m_82556_() < 1e-6 ? UP : heading.m_82541_();
        // Reach is the speed of the burst particles and also sets how far smoke scatters.
        double reach = 0.12 * s.L() * s.size() * k;
        int n = count(s, s.burst() * k);
        for (int i = 0; i < n; i++) {
            // Adding 0.8 of the heading before normalising biases the burst towards the heading.
            Vec3 d = randomDir(r).m_82549_(up.m_82490_(0.8)).m_82541_().m_82490_(reach * (0.5 + r.m_188500_()));
            put(level, s.school().glow, at, d.f_82479_, d.f_82480_, d.f_82481_);
        }
        Vec3[] f = frame(up);
        for (int j = 0; j < s.rays(); j++) {
            // Rays are spaced evenly with up to 0.3 rad of jitter; a rays value of 0 draws none.
            double a = j * Math.PI * 2 / s.rays() + r.m_188500_() * 0.3;
            Vec3 out = f[0].m_82490_(Math.cos(a)).m_82549_(f[1].m_82490_(Math.sin(a)));
            // Six sparks per ray, 0.35·L·size·k apart.
            for (int i = 1; i <= 6; i++) put(level, s.school().spark, at.m_82549_(out.m_82490_(i * 0.35 * s.L() * s.size() * k)), 0, 0.01, 0);
        }
        for (int i = 0; i < Math.round(n * 0.3f * s.smokeMul()); i++) {
            put(level, ParticleTypes.f_123755_, at.m_82549_(randomDir(r).m_82490_(reach * 4)), 0, 0.03, 0);
        }
        // A third of the burst count, rounded down by integer division.
        if (s.fxFire()) for (int i = 0; i < n / 3; i++) {
            Vec3 v = randomDir(r).m_82490_(reach);
            put(level, ParticleTypes.f_123744_, at, v.f_82479_, v.f_82480_, v.f_82481_);
        }
        if (!air) {
            for (int i = 0; i < Math.round(s.pool() * 8 * s.tier().weight); i++) {
                // The square root spreads points evenly over the pool's area instead of crowding
                // the centre.
                double a = r.m_188500_() * Math.PI * 2, d = Math.sqrt(r.m_188500_()) * s.pool();
                put(level, s.school().glow, at.m_82520_(Math.cos(a) * d, -0.3, Math.sin(a) * d), 0, 0.02, 0);
            }
            for (int i = 0; i < Math.round(s.pillar() * 6); i++) {
                put(level, s.school().glow, at.m_82520_((r.m_188500_() - 0.5) * 0.6, r.m_188500_() * s.pillar(),
                        (r.m_188500_() - 0.5) * 0.6), 0, 0.08, 0);
            }
            // Twelve points 30° apart, drawn only when shatter is positive.
            for (int i = 0; s.shatter() > 0 && i < 12; i++) {
                double a = i * Math.PI / 6;
                put(level, ParticleTypes.f_123755_, at.m_82520_(Math.cos(a) * s.shatter(), -0.3, Math.sin(a) * s.shatter()), 0, 0.05, 0);
            }
        }
        if (s.afterburn() > 0) {
            double spread = s.L() * s.after() * s.size();
            // The embers lasts afterburn ticks and reuse this call's level, position and random
            // source; two a tick are scattered within spread.
            anim(s.afterburn(), age -> {
                for (int i = 0; i < 2; i++) {
                    put(level, s.school().spark, at.m_82520_((r.m_188500_() - 0.5) * 2 * spread, r.m_188500_() * 0.5,
                            (r.m_188500_() - 0.5) * 2 * spread), 0, 0.04, 0);
                }
            });
        }
    }

    /** A column standing up over {@code rise} ticks, holding, then sinking, leaning along {@code heading}. */
    private static void surge(Level level, FlightSpec s, Vec3 at, Vec3 heading, int rise, int hold, int sink, float scale) {
        RandomSource r = level.f_46441_;
        // At least 1, so a surge with all phases at 0 still draws its first frame.
        int life = Math.max(1, rise + hold + sink);
        double tall = 2 * s.L() * s.size() * scale;
        puff(level, s, at, Math.max(2, count(s, 4 * scale)), 0.1);
        anim(life, age -> {
            // Height fraction. Example: rise 4, hold 2, sink 4 gives 0.25 to 1 over ages 0–3, 1 at
            // ages 4–5, then 1, 0.75, 0.5, 0.25 over ages 6–9.
            double h = age < rise ? (age + 1.0) / rise : age < rise + hold ? 1 : 1 - (age - rise - hold) / (double) Math.max(1, sink);
            for (int i = 0; i < Math.max(2, count(s, 3 * scale)); i++) {
                double y = r.m_188500_() * tall * h;
                Vec3 p = at.m_82520_((r.m_188500_() - 0.5) * s.rw() * 2, y, (r.m_188500_() - 0.5) * s.rw() * 2)
                        .m_82549_(heading.m_82490_(y * 0.3));
                put(level, i % 4 == 0 ? s.school().spark : s.school().glow, p, 0, 0.05, 0);
            }
        });
    }

    /** A column of fire {@code height} tall over six ticks. */
    private static void pillar(Level level, Vec3 at, float height) {
        RandomSource r = level.f_46441_;
        anim(6, age -> {
            for (int i = 0; i < Math.max(2, Math.round(height * 3)); i++) {
                put(level, ParticleTypes.f_123744_, at.m_82520_((r.m_188500_() - 0.5) * 0.6, r.m_188500_() * height,
                        (r.m_188500_() - 0.5) * 0.6), 0, 0.1, 0);
            }
            // Every other tick, one particle is added at the top of the column.
            if (age % 2 == 0) put(level, ParticleTypes.f_123755_, at.m_82520_(0, height, 0), 0, 0.05, 0);
        });
    }

    /** Spiral arms whirling about a centre that drifts along {@code dir}. */
    private static void storm(Level level, FlightSpec s, Vec3 at, Vec3 dir, int life, float girth, float reach,
                              float speed, int arms, float turn) {
        RandomSource r = level.f_46441_;
        int n = Math.max(1, arms);
        anim(life, age -> {
            // The centre moves speed blocks along dir each tick.
            Vec3 centre = at.m_82549_(dir.m_82490_(speed * age));
            for (int j = 0; j < n; j++) {
                double a = age * turn + j * Math.PI * 2 / n;
                // The fractional part keeps the radius in [0, reach) and cycles it outwards.
                // Example: arm 0 is at 0 on age 0 and at 0.37·reach on age 1.
                double rad = reach * ((age * 0.37 + j * 0.61) % 1.0);
                Vec3 p = centre.m_82520_(Math.cos(a) * rad, r.m_188500_() * girth, Math.sin(a) * rad);
                // The velocity is tangent to the circle, so particles move around the whirl.
                put(level, j % 3 == 0 ? s.school().spark : s.school().glow, p, -Math.sin(a) * 0.15, 0.03, Math.cos(a) * 0.15);
            }
        });
    }

    /** A ring at {@code radius} with the pulses of its script (see {@link SkillFx#field}). */
    private static void field(Level level, FlightSpec s, Vec3 at, int type, int len, float radius, float scale,
                              float p1, float p2, boolean slabs) {
        RandomSource r = level.f_46441_;
        anim(Math.max(1, len), age -> {
            for (int i = 0; i < 6; i++) {
                double a = r.m_188500_() * Math.PI * 2;
                put(level, s.school().spark, at.m_82520_(Math.cos(a) * radius, 0.1, Math.sin(a) * radius), 0, 0.02, 0);
                // Type 1 also draws an inward drift of glow until 8 ticks before the end, where
                // its single pulse lands.
                if (type == 1 && age < len - 8) {
                    put(level, s.school().glow, at.m_82520_(Math.cos(a) * radius, 0.3, Math.sin(a) * radius),
                            -Math.cos(a) * radius / 10, 0, -Math.sin(a) * radius / 10);
                }
            }
            float k = pulse(type, len, p1, p2, age);
            if (k <= 0) return;
            // Each pulse is a landing burst scaled by k·scale·0.5. Its afterburn, if any, queues a
            // new anim from inside this frame.
            landing(level, s, at.m_82520_(0, 0.3, 0), UP, false, k * scale * 0.5f);
            // The 16 points sit 22.5° apart at 0.65 of the radius.
            for (int i = 0; slabs && i < 16; i++) {
                double a = i * Math.PI / 8;
                put(level, ParticleTypes.f_123755_, at.m_82520_(Math.cos(a) * radius * 0.65, 0.2, Math.sin(a) * radius * 0.65), 0, 0.06, 0);
            }
        });
    }

    /** Strength of the field's pulse at {@code age}, 0 when there is none; the beats of {@link SkillFx#field}. */
    private static float pulse(int type, int len, float p1, float p2, int age) {
        switch (type) {
            case 0 -> {
                int n = Math.max(1, Math.round(p1));
                // Type 0 beats every 14 ticks, up to round(p1) beats, each 0.35 stronger. Example:
                // p1 3 gives 1, 1.35, 1.7 at ages 0, 14, 28.
                return age % 14 == 0 && age / 14 < n ? 1f + 0.35f * (age / 14) : 0;
            }
            case 1 -> { return age == len - 8 ? 1f : 0; }
            // Type 2 beats once, at tick p1, or at 60% of len when p1 is not positive. Example:
            // len 20 gives age 12.
            case 2 -> { return age == (p1 > 0 ? Math.round(p1) : Math.round(len * 0.6f)) ? 1f : 0; }
            case 3 -> {
                int gap = p1 > 0 ? Math.round(p1) : 8;
                // Example: p1 and p2 both 0 with len 30 give gap 8 and 3 beats, at ages 0, 8, 16
                // with strengths 1, 1.4, 1.8.
                int n = p2 > 0 ? Math.round(p2) : Math.max(1, len / gap);
                return age % gap == 0 && age / gap < n ? 1f + 0.4f * (age / gap) : 0;
            }
            case 4 -> {
                if (age == len - 10) return 1.5f;
                // Type 4 gives 0.35 beats every 6 ticks from age 4, then a 1.5 burst at len-10.
                // Example: len 30 beats at 4, 10, 16 and bursts at 20.
                return age >= 4 && age < len - 10 && (age - 4) % 6 == 0 ? 0.35f : 0;
            }
            default -> { return 0; }
        }
    }

    /** An arc swept about {@code pivot} from one side of {@code fwd} to the other, and back unless single. */
    private static void slash(Level level, FlightSpec s, Vec3 pivot, Vec3 fwd, float sweep, float reach, int ticks,
                              int rate, float scale, boolean single) {
        RandomSource r = level.f_46441_;
        int per = Math.max(1, ticks);
        int n = Math.max(1, Math.min(64, Math.round(rate * scale)));
        // One pass of per ticks, or two when the slash also sweeps back.
        anim(per * (single ? 1 : 2), age -> {
            // This tick covers the slice from t0 to t1 of its pass; each particle picks a random t
            // inside it.
            double t0 = (age % per) / (double) per, t1 = (age % per + 1) / (double) per;
            boolean back = age >= per;
            for (int i = 0; i < n; i++) {
                double t = t0 + (t1 - t0) * r.m_188500_();
                // The forward pass goes from +sweep/2 to -sweep/2 and the back pass reverses.
                // Example: sweep π gives +90° at t = 0 and -90° at t = 1.
                double a = sweep * (back ? t - 0.5 : 0.5 - t);
                Vec3 d = turn(fwd, a);
                Vec3 p = pivot.m_82549_(d.m_82490_(reach * scale * (0.85 + 0.3 * r.m_188500_())))
                        .m_82520_(0, (r.m_188500_() - 0.5) * s.rw(), 0);
                put(level, i % 3 == 0 ? s.school().spark : s.school().glow, p, 0, 0, 0);
            }
        });
    }

    /** A jet out of {@code from} along {@code dir}, spreading by the ribbon width. */
    private static void hand(Level level, FlightSpec s, Vec3 from, Vec3 dir, int ticks) {
        RandomSource r = level.f_46441_;
        Vec3 d0 = dir.m_82556_() < 1e-6 ? UP : dir.m_82541_();
        double speed = 0.35 + 0.15 * s.L() * s.size();
        anim(Math.max(1, ticks), age -> {
            for (int i = 0; i < Math.max(2, count(s, 6)); i++) {
                // The direction is tilted randomly by up to the ribbon width, then renormalised,
                // so every particle moves at the same speed.
                Vec3 v = d0.m_82549_(randomDir(r).m_82490_(s.rw())).m_82541_().m_82490_(speed);
                put(level, s.fxFire() && i % 2 == 0 ? ParticleTypes.f_123744_ : s.school().glow,
                        from.m_82549_(d0.m_82490_(0.3)), v.f_82479_, v.f_82480_, v.f_82481_);
            }
        });
    }

    private static void drawBeam(Beam b) {
        Level level = level();
        if (level == null) return;
        RandomSource r = level.f_46441_;
        // One step per 0.4 blocks, capped at 160. Example: 10 blocks gives 25 steps and 26
        // particles; a zero-length beam gives 0 steps and one particle at from.
        int steps = (int) Math.min(160, Math.ceil(b.from.m_82554_(b.to) / 0.4));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = lerp(b.from, b.to, steps == 0 ? 0 : (double) i / steps).m_82549_(randomDir(r).m_82490_(b.width * 0.5 * r.m_188500_()));
            put(level, i % 4 == 0 ? b.spec.school().spark : b.spec.school().glow, p, 0, 0, 0);
        }
        // Three sparks burst out from the beam's end point.
        for (int i = 0; i < 3; i++) {
            Vec3 v = randomDir(r).m_82490_(0.1);
            put(level, b.spec.school().spark, b.to, v.f_82479_, v.f_82480_, v.f_82481_);
        }
    }
}
