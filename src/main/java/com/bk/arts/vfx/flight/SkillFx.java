/*
 * Builds skill-sized server effects by sending a visual packet through FlightPacket and queuing
 * damage and sounds on a Spectacle timeline, which each method starts with play(). Ground heights
 * come from Bursts.groundNear, probed half a block above the target point in most methods, so
 * fields, rings and surges sit on terrain. shot is the shared projectile path: arcFor and spearFor
 * check their input, build a FlightSpec and hand it to shot, whose impact callback sends a landing
 * packet and then runs the caller's blast. schoolByKey turns text keys into a School, and family
 * maps a school's art to the sound family that sounds plays.
 */
package com.bk.arts.vfx.flight;

import com.bk.arts.vfx.Sfx;
import com.bk.arts.vfx.effect.AimLock;
import com.bk.arts.vfx.effect.Bursts;
import com.bk.arts.vfx.effect.Spectacle;
import com.bk.arts.vfx.entity.SpikeEntity;
import com.bk.arts.vfx.entity.SurgeEntity;
import com.bk.arts.vfx.entity.SurgePalette;
import com.bk.arts.vfx.entity.SurgeShape;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Skill-scale VFX: ground fields, ground-following shard rings, and the
 *  per-school spell primitives. */
public final class SkillFx {
    /**
     * Static helpers only, so the class is never instantiated.
     */
    private SkillFx() {}

    public static FlightSpec spec(School s, FlightSpec.Tier tier, float size, int burst, int rays) {
        // Passes 0.2 and two zeros as the fourth to sixth FlightSpec.of arguments, so callers
        // choose only school, tier, size, burst and rays.
        return FlightSpec.of(s, tier, size, 0.2f, 0, 0, burst, rays);
    }

    /** Ground-anchored field at the caster's feet, scripted by type:
     *  0 repeated slams, 1 pull then collapse, 2 single slam, 3 volley,
     *  4 small hits over the field then a full blast. */
    public static void field(ServerLevel level, LivingEntity caster, FlightSpec spec, int type, int len, float radius, float scale, float p1, float p2, float damage, double hitRadius, boolean slabs) {
        Vec3 feet = caster.m_20182_();
        // The height comes from the ground probe while x and z stay at the feet, so the field sits
        // on the surface rather than at the caster's exact height.
        Vec3 at = new Vec3(feet.f_82479_, Bursts.groundNear(level, feet.m_82520_(0, 0.5, 0)), feet.f_82481_);
        // The visual is sent once with type, len, p1, p2 and slabs, while damage and sound timing
        // are scheduled separately below, so changing a case's ticks here does not change what is
        // sent.
        FlightPacket.field(level, spec, at, type, len, radius, scale, p1, p2, slabs);
        // Timeline anchored at the ground point; events queued on it are started by the play call
        // after the switch.
        var sc = Spectacle.at(level, caster, at, damage);
        switch (type) {
            case 0 -> { // slams, each one bigger, optionally ringed with slabs
                // p1 is the slam count, rounded and at least 1; e.g. p1 = 2.6 gives 3 slams at
                // ticks 0, 14 and 28.
                int n = Math.max(1, Math.round(p1));
                for (int i = 0; i < n; i++) {
                    // br is a fresh local on each pass, so the lambda can capture it where it
                    // could not capture i; the radius factor grows by 0.35 per slam, 1.0, 1.35,
                    // 1.7 for the first three.
                    float br = 1f + 0.35f * i;
                    sc.on(i * 14, c -> {
                        Bursts.hit(level, caster, at.m_82520_(0, 0.6, 0), hitRadius * br, damage);
                        sounds(level, spec, at, true);
                        if (slabs) {
                            // Seven slabs at 65% of the field radius, grown by the same br as the
                            // hit.
                            slabRing(level, at, 7, radius * 0.65 * br, 1.5f, 12);
                            Sfx.play(level, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_144108_, SoundSource.PLAYERS, 1.6f, 0.6f);
                        }
                    });
                }
            }
            case 1 -> { // pulls, then collapses
                // Pulls every 4 ticks from tick 0, (len - 8) / 4 of them and at least 1, at 1.5
                // times the field radius with strength 0.22; e.g. len 40 gives 8 pulls at ticks 0
                // to 28, before the collapse at tick 32. For len below 12 there is still one pull,
                // and the collapse tick can be zero or negative.
                sc.repeat(0, Math.max(1, (len - 8) / 4), 4, (c, k) -> Bursts.pullIn(level, caster, at, radius * 1.5, 0.22));
                sc.on(len - 8, c -> {
                    Bursts.hit(level, caster, at.m_82520_(0, 0.6, 0), hitRadius, damage);
                    sounds(level, spec, at, true);
                    if (slabs) {
                        slabRing(level, at, 7, radius * 0.65, 1.5f, 12);
                        Sfx.play(level, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_144108_, SoundSource.PLAYERS, 1.6f, 0.6f);
                    }
                });
            }
            // The slam tick is p1 when positive, otherwise 60% of len rounded, e.g. len 30 gives
            // tick 18; the hit is centred a full block up instead of 0.6.
            case 2 -> sc.on(p1 > 0 ? Math.round(p1) : Math.round(len * 0.6f), c -> {
                Bursts.hit(level, caster, at.m_82520_(0, 1.0, 0), hitRadius, damage);
                sounds(level, spec, at, true);
            });
            case 3 -> { // volley: staggered hits, growing each beat
                // gap defaults to 8 ticks and n to len / gap, at least 1; e.g. len 40 with no p1
                // or p2 gives 5 hits at ticks 0, 8, 16, 24 and 32.
                int gap = p1 > 0 ? Math.round(p1) : 8;
                int n = p2 > 0 ? Math.round(p2) : Math.max(1, len / gap);
                sc.repeat(0, n, gap, (c, k) -> {
                    // The hit radius grows by 40% per beat, so beat k = 4 hits at 2.6 times
                    // hitRadius; only the last beat plays the landing sound, the others the launch
                    // sound.
                    Bursts.hit(level, caster, at.m_82520_(0, 0.6, 0), hitRadius * (1f + 0.4 * k), damage);
                    sounds(level, spec, at, k == n - 1);
                });
            }
            case 4 -> { // small hits across the field, full blast last
                // Chip hits start at tick 4 and repeat every 6 ticks, (len - 10) / 6 of them and
                // at least 1, over the full field radius at 35% damage; e.g. len 40 gives 5 chips
                // at ticks 4 to 28 before the blast at tick 30.
                sc.repeat(4, Math.max(1, (len - 10) / 6), 6,
                    (c, k) -> Bursts.hit(level, caster, at.m_82520_(0, 0.6, 0), radius, damage * 0.35f));
                sc.on(len - 10, c -> {
                    Bursts.hit(level, caster, at.m_82520_(0, 0.6, 0), hitRadius, damage);
                    sounds(level, spec, at, true);
                });
            }
            default -> {}
        }
        // The launch sound plays at once for every type, including ones falling to default, before
        // the timeline starts.
        sounds(level, spec, at, false);
        sc.play();
    }

    /** A ring of shard spikes around a centre, each set on the ground. */
    public static void shardRing(ServerLevel level, Vec3 at, int n, double radius,
                                 float scale, int life, String block, boolean unstable) {
        for (int i = 0; i < n; i++) {
            // The angle is the even share i·2π/n plus a random offset from 0.5 scaled by 0.4, and
            // the radius is scaled by 0.85 plus 0.3 times a random value; n of 0 spawns nothing.
            double a = i * Math.PI * 2 / n + (level.f_46441_.m_188500_() - 0.5) * 0.4;
            double r = radius * (0.85 + level.f_46441_.m_188500_() * 0.3);
            Vec3 p = at.m_82520_(Math.cos(a) * r, 0, Math.sin(a) * r);
            double y = Bursts.groundNear(level, p.m_82520_(0, 0.5, 0));
            // Yaw depends only on the angle a around the centre, so every spike has the same
            // orientation relative to the centre rather than to the world.
            float yaw = (float) Math.toDegrees(Math.atan2(-Math.cos(a), Math.sin(a)));
            // Compared with slabRing, spikes get a wider scale spread (0.8 plus 0.6 times a random
            // value) and their sixth argument starts at 12 instead of 55; the block, needle flag
            // and life come from the caller.
            var s = new SpikeEntity(level, p.f_82479_, y, p.f_82481_,
                scale * (0.8f + level.f_46441_.m_188501_() * 0.6f),
                level.f_46441_.m_188501_() * 360, yaw,
                12 + level.f_46441_.m_188501_() * 14,
                (level.f_46441_.m_188501_() - 0.5f) * 16, 2, life, 6);
            s.setBlockId(block);
            s.setNeedle(unstable);
            s.setBuried(0.5f);
            level.m_7967_(s);
        }
    }

    /** A ring of deepslate slabs around a centre, each set on the ground. */
    public static void slabRing(ServerLevel level, Vec3 at, int n, double radius, float scale, int life) {
        for (int i = 0; i < n; i++) {
            // Placement is as in shardRing but with a wider 0.5 angle jitter, a tighter 0.85 to
            // 1.15 scale spread, and a fixed deepslate block with needle off.
            double a = i * Math.PI * 2 / n + (level.f_46441_.m_188500_() - 0.5) * 0.5;
            double r = radius * (0.85 + level.f_46441_.m_188500_() * 0.3);
            Vec3 p = at.m_82520_(Math.cos(a) * r, 0, Math.sin(a) * r);
            double y = Bursts.groundNear(level, p.m_82520_(0, 0.5, 0));
            float yaw = (float) Math.toDegrees(Math.atan2(-Math.cos(a), Math.sin(a)));
            var s = new SpikeEntity(level, p.f_82479_, y, p.f_82481_,
                scale * (0.85f + level.f_46441_.m_188501_() * 0.3f),
                level.f_46441_.m_188501_() * 360, yaw,
                55 + level.f_46441_.m_188501_() * 15,
                (level.f_46441_.m_188501_() - 0.5f) * 10, 2, life, 6);
            s.setBlockId("minecraft:deepslate");
            s.setNeedle(false);
            s.setBuried(0.5f);
            level.m_7967_(s);
        }
    }

    // === One-line spell primitives ===

    /** Ring of surges around the caster, each hitting its own spot. */
    public static void surgeRing(ServerLevel level, LivingEntity caster, FlightSpec spec, int tick, int n, double radius, float scale, float damage, double hitRadius) {
        Vec3 at = caster.m_20182_();
        // Everything happens on one tick, and at is read when the method is called, so the ring
        // forms around where the caster stood then, not where it is when the tick fires.
        Spectacle.at(level, caster, at, damage).on(tick, c -> {
            for (int i = 0; i < n; i++) {
                // Unlike shardRing, the radius is exact and only the angle is jittered, by 0.3
                // times the random offset.
                double a = i * Math.PI * 2 / n + (level.f_46441_.m_188500_() - 0.5) * 0.3;
                Vec3 pos = at.m_82520_(Math.cos(a) * radius, 0, Math.sin(a) * radius);
                Vec3 ground = new Vec3(pos.f_82479_, Bursts.groundNear(level, pos.m_82520_(0, 0.5, 0)), pos.f_82481_);
                FlightPacket.surge(level, spec, ground, 2, 6, 4, scale);
                Bursts.hit(level, caster, ground.m_82520_(0, 0.6, 0), hitRadius, damage);
            }
            // One landing sound at the centre for the whole ring, not one per surge.
            sounds(level, spec, at, true);
        }).play();
    }

    /** Ring of rising pillars, each hitting its own spot. */
    public static void pillarRing(ServerLevel level, LivingEntity caster, int tick, int n, double radius, float height, float damage, double hitRadius) {
        Vec3 at = caster.m_20182_();
        Spectacle.at(level, caster, at, damage).on(tick, c -> {
            for (int i = 0; i < n; i++) {
                double a = i * Math.PI * 2 / n + (level.f_46441_.m_188500_() - 0.5) * 0.3;
                Vec3 pos = at.m_82520_(Math.cos(a) * radius, 0, Math.sin(a) * radius);
                Vec3 ground = new Vec3(pos.f_82479_, Bursts.groundNear(level, pos.m_82520_(0, 0.5, 0)), pos.f_82481_);
                FlightPacket.pillar(level, ground, height);
                // The hit centre is raised to 40% of the pillar height, e.g. height 5 gives a
                // centre 2 blocks above the ground.
                Bursts.hit(level, caster, ground.m_82520_(0, height * 0.4, 0), hitRadius, damage);
            }
            // A fixed sound plays rather than a school sound, as this method takes no spec.
            Sfx.play(level, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 1.4f, 0.8f);
        }).play();
    }

    /** Shard ring at the caster's feet on the given tick. */
    public static void shardRingAt(ServerLevel level, LivingEntity caster, int tick, int n, double radius, float scale, int life, String block, boolean unstable) {
        Vec3 at = caster.m_20182_();
        // Passes damage 0 to Spectacle; the ground is probed when the tick fires, but x and z come
        // from where the caster stood at the call.
        Spectacle.at(level, caster, at, 0).on(tick, c -> {
            Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0, 0.5, 0)), at.f_82481_);
            shardRing(level, g, n, radius, scale, life, block, unstable);
        }).play();
    }

    /** Storm moving along the caster's flat look, hitting along its path. */
    public static void storm(ServerLevel level, LivingEntity caster, FlightSpec spec, int life, float girth, float reach, float speed, int phyllaries, float turn, float dmg) {
        Vec3 look = AimLock.lookOr(caster);
        // Dropping the vertical part of the look keeps the storm level when the caster looks up or
        // down.
        Vec3 dir = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        // The storm starts 1.5 times dir ahead of the caster.
        Vec3 origin = caster.m_20182_().m_82549_(dir.m_82490_(1.5));
        Vec3 at = new Vec3(origin.f_82479_, Bursts.groundNear(level, origin.m_82520_(0, 0.5, 0)), origin.f_82481_);
        FlightPacket.storm(level, spec, at, dir, life, girth, reach, speed, phyllaries, turn);
        // Hits start at tick 4 and repeat every 8 ticks, life / 8 of them and at least 1; hit k
        // sits speed·k·8 along dir from at, e.g. speed 0.3 puts hit 2 at 4.8 along dir, each hit
        // reaching as far as reach.
        Spectacle.at(level, caster, at, dmg).repeat(4, Math.max(1, life / 8), 8, (c, k) ->
            Bursts.hit(level, caster, at.m_82549_(dir.m_82490_(speed * k * 8f)).m_82520_(0, 0.6, 0), reach, dmg)).play();
        sounds(level, spec, at, false);
    }

    /** Surges marching out along the look, slightly jittered sideways. */
    public static void surgeLine(ServerLevel level, LivingEntity caster, FlightSpec spec, int n, int interval, double stride, float scale, float dmg, double hitRadius) {
        Vec3 look = AimLock.lookOr(caster);
        Vec3 dir = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        // side is dir turned a quarter turn in the ground plane, used only for the sideways
        // jitter.
        Vec3 side = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
        Spectacle.at(level, caster, caster.m_20182_(), dmg).repeat(0, n, Math.max(1, interval), (c, k) -> {
            // The caster position is read again on each beat, so the line follows a moving caster
            // while dir stays fixed; surge k sits 1.5 + k·stride ahead, e.g. stride 2 puts surge 3
            // at 7.5, shifted sideways by 0.8 times the random offset.
            Vec3 p = caster.m_20182_().m_82549_(dir.m_82490_(1.5 + k * stride)).m_82549_(side.m_82490_((level.f_46441_.m_188500_() - 0.5) * 0.8));
            // Unlike the other helpers, the ground is probed at p itself rather than half a block
            // above.
            p = new Vec3(p.f_82479_, Bursts.groundNear(level, p), p.f_82481_);
            FlightPacket.surge(level, spec, p, 2, 5, 4, scale);
            Bursts.hit(level, caster, p.m_82520_(0, 0.6, 0), hitRadius, dmg);
            sounds(level, spec, p, true);
        }).play();
    }

    /** Spear profiles, normal and big. */
    public static FlightSpec spear(School s) { return FlightSpec.of(s, FlightSpec.Tier.MID, 0.9f, 0.09f, 20, 1f, 12, 6); }
    /**
     * Same as spear but with larger third to fifth values (0.9 to 1.2, 0.09 to 0.12, 20 to 26) and
     * 14 bursts instead of 12.
     */
    public static FlightSpec spearBig(School s) { return FlightSpec.of(s, FlightSpec.Tier.MID, 1.2f, 0.12f, 26, 1f, 14, 6); }

    /** Resolve a school key such as "fire" or "holy"; null or unknown keys
     *  give WIND. */
    public static School schoolByKey(String schoolKey) {
        if (schoolKey == null) return School.WIND;
        // Lower-casing with the root locale keeps matching independent of the platform language;
        // several aliases share a school, and magic and meteoric map to GRAVITY.
        return switch (schoolKey.toLowerCase(Locale.ROOT)) {
            case "fire", "fiery" -> School.FIRE;
            case "frost", "frosty", "moonlight", "ice" -> School.FROST;
            case "holy" -> School.HOLY;
            case "lightning", "bolt", "storm" -> School.LIGHTNING;
            case "magic", "meteoric" -> School.GRAVITY;
            case "dark", "occult" -> School.DARK;
            case "blood", "bloody" -> School.BLOOD;
            case "poison", "poisonous" -> School.POISON;
            case "rot" -> School.ROT;
            case "glint", "glintstone" -> School.GLINT;
            default -> School.WIND;
        };
    }

    /** A tilted slash arc in the school's colours. {@code roll} is in
     *  degrees; NaN counts as 0. */
    public static boolean arcFor(ServerLevel level, LivingEntity caster,
                                 String schoolKey, Vec3 from, Vec3 dir,
                                 float roll, float damage) {
        // The key goes through schoolByKey, so an unknown key still casts, as a WIND arc.
        return arcFor(level, caster, schoolByKey(schoolKey), from, dir, roll, damage);
    }

    public static boolean arcFor(ServerLevel level, LivingEntity caster,
                                 School s, Vec3 from, Vec3 dir,
                                 float roll, float damage) {
        // A scale of 1 keeps the base arc size.
        return arcFor(level, caster, s, from, dir, roll, damage, 1f);
    }

    /** {@code scale} enlarges the arc: its blade, hit radius and landing blast. */
    public static boolean arcFor(ServerLevel level, LivingEntity caster,
                                 School s, Vec3 from, Vec3 dir,
                                 float roll, float damage, float scale) {
        // Rejects null input or a dir too close to zero by the 1e-6 check, returning false without
        // sending anything.
        if (level == null || caster == null || from == null || dir == null || dir.m_82556_() < 1.0E-6) {
            return false;
        }
        // Roll is taken from 90 degrees, turned into radians and negated: roll 0 gives -π/2, roll
        // 90 gives 0, roll 30 gives about -1.047.
        float r = -(float) Math.toRadians(90.0 - (Float.isNaN(roll) ? 0f : roll));
        FlightSpec sp = FlightSpec.arc(s, FlightSpec.Tier.MID, 2.2f * scale, 4.4f * scale, 3.5f * scale, 9,
            3.0f, 12, 6, r);
        // The arc flies at speed 1 with range 24, so shot gives it a lifetime of 24 ticks; on
        // landing, a blast of radius 2.4·scale deals 60% of the damage.
        shot(level, caster, sp, from, dir.m_82541_(), 1f, 24,
            damage, p -> Bursts.hit(level, caster, p, 2.4 * scale, damage * 0.6f));
        sounds(level, sp, from, false);
        return true;
    }

    public static boolean spearFor(ServerLevel level, LivingEntity caster,
                                   String schoolKey, Vec3 from, Vec3 dir,
                                   float speed, double range, float dmg, double blast, boolean big) {
        if (level == null || caster == null || from == null || dir == null
                || dir.m_82556_() < 1.0E-6) return false;
        // Text-keyed calls do their own input check and use a scale of 1.4, larger than the 1 that
        // the School overload passes.
        return spearFor(level, caster, schoolByKey(schoolKey), from, dir, speed, range, dmg, blast, big, 1.4f);
    }

    public static boolean spearFor(ServerLevel level, LivingEntity caster,
                                   School s, Vec3 from, Vec3 dir,
                                   float speed, double range, float dmg, double blast, boolean big) {
        return spearFor(level, caster, s, from, dir, speed, range, dmg, blast, big, 1f);
    }

    /** {@code scale} enlarges the whole spear (body, head, trail and size);
     *  {@code big} picks the heavier base profile. */
    public static boolean spearFor(ServerLevel level, LivingEntity caster, School s,
                                   Vec3 from, Vec3 dir, float speed, double range,
                                   float dmg, double blast, boolean big, float scale) {
        if (level == null || caster == null || from == null || dir == null || dir.m_82556_() < 1.0E-6) {
            return false;
        }
        FlightSpec sp = big ? spearBig(s) : spear(s);
        // Scaling rebuilds the record with L, bodyL, rw and size multiplied and every other
        // component copied; at a scale of exactly 1 the base profile is used as it is.
        if (scale != 1f) {
            sp = new FlightSpec(sp.school(), sp.tier(),
                sp.L() * scale, sp.bodyL() * scale, sp.rw() * scale,
                sp.ribbon(), sp.trail(), sp.burst(), sp.rays(),
                sp.smokeMul(), sp.pool(), sp.pillar(), sp.after(), sp.afterburn(),
                sp.shatter(), sp.figure(), sp.tilt(), sp.roll(), sp.sx(), sp.streak(),
                sp.fxFire(), sp.size() * scale);
        }
        // The landing blast uses the caller's blast radius at half damage.
        shot(level, caster, sp, from, dir.m_82541_(), speed, range,
            dmg, p -> Bursts.hit(level, caster, p, blast, dmg * 0.5f));
        // The thrust sound plays at from, at 1.3 for big spears and 1.1 otherwise.
        Sfx.moment(level, from, family(s), Sfx.Moment.THRUST, big ? 1.3f : 1.1f);
        return true;
    }

    public static void burst(ServerLevel level, FlightSpec spec, Vec3 at, Vec3 heading) {
        // Sends only a landing visual, with no damage or sound.
        FlightPacket.landing(level, spec, at, heading, false);
    }

    /** Launches a flying body that bursts where it lands and then calls
     *  {@code onLand}; returns the body. */
    public static SurgeEntity shot(ServerLevel level, LivingEntity caster, FlightSpec spec, Vec3 start, Vec3 dir, float speed, double range, float dmg, Consumer<Vec3> onLand) {
        // Lifetime is range over speed rounded up, with speed floored at 0.1 so zero or negative
        // speed cannot divide by zero; e.g. range 24 at speed 0.7 gives ceil(34.29) = 35 ticks.
        SurgeEntity s = SurgeEntity.of(level, start, SurgeShape.NONE, SurgePalette.FIRE)
            .flight(spec).heading(dir, speed)
            .lifetime((int) Math.ceil(range / Math.max(0.1f, speed)))
            .hits(caster, dmg).stopOnHit()
            .onImpact(at -> {
                // The landing heading is the travel from start to impact; an impact at the start
                // falls back to the launch dir, so the landing never gets a zero heading.
                Vec3 last = at.m_82546_(start);
                FlightPacket.landing(level, spec, at, last.m_82556_() < 1e-6 ? dir : last.m_82541_(), false);
                // onLand may be null, in which case only the landing visual plays.
                if (onLand != null) onLand.accept(at);
            });
        FlightPacket.launch(level, spec, start, dir);
        level.m_7967_(s);
        return s;
    }

    public static void sounds(ServerLevel level, FlightSpec spec, Vec3 at, boolean land) {
        // land picks the LAND moment, otherwise LAUNCH, in the school's sound family.
        Sfx.moment(level, at, family(spec.school()),
            land ? Sfx.Moment.LAND : Sfx.Moment.LAUNCH);
    }

    public static Sfx.Family family(School s) {
        // Switches on the school's art, not on the school; POISON and ROT share one family, and
        // any art not listed falls back to GLINT.
        return switch (s.art) {
            case FIRE -> Sfx.Family.FIRE;
            case FROST -> Sfx.Family.FROST;
            case LIGHTNING -> Sfx.Family.LIGHTNING;
            case GRAVITY -> Sfx.Family.GRAVITY;
            case DARK -> Sfx.Family.DARK;
            case HOLY -> Sfx.Family.HOLY;
            case BLOOD -> Sfx.Family.BLOOD;
            case POISON, ROT -> Sfx.Family.POISON;
            default -> Sfx.Family.GLINT;
        };
    }
}
