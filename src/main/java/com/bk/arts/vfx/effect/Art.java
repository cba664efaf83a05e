/*
 * Each Art constant turns one cast into a scripted mix of particles, sounds, knockback and damage
 * in a ServerLevel. A cast is a caster, a target point and a base damage value. The simpler
 * constants build a FlightSpec with SkillFx.spec and pass it to SkillFx field, storm or ring
 * helpers. The rest build a Spectacle timeline and close it with play(): on(tick, ...) runs once,
 * and repeat(start, count, gap, ...) runs a numbered step every gap ticks, as the step arithmetic
 * inside the lambdas shows. Static helpers at the end hold the shapes several constants share:
 * vortex landings and rings, meteor impact and aftermath, spear shots, travelling waves, and
 * crescent waves chosen by palette. Damage handed to the helpers is the cast damage, usually
 * scaled by a per-hit factor, and ground effects take their y from Bursts.groundNear, probed half
 * a block above the point.
 */
package com.bk.arts.vfx.effect;

import com.bk.arts.vfx.Sfx;
import com.bk.arts.vfx.StaggerContext;
import com.bk.arts.vfx.VfxDensity;
import com.bk.arts.vfx.entity.BeamStyle;
import com.bk.arts.vfx.entity.SurgeBody;
import com.bk.arts.vfx.entity.SurgePalette;
import com.bk.arts.vfx.entity.SurgeShape;
import com.bk.arts.vfx.flight.FlightPacket;
import com.bk.arts.vfx.flight.FlightSpec;
import com.bk.arts.vfx.flight.School;
import com.bk.arts.vfx.flight.SkillFx;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** The stylised per-spell visual Arts. */
public enum Art {

    SUNDERING {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // The field call carries the only damage term in this Art, 0.6 of the cast damage
            // inside a 3.5 value, while the two shard rings take no damage argument at all.
            FlightSpec sp = SkillFx.spec(School.GRAVITY, FlightSpec.Tier.LARGE, 1.3f, 16, 6);
            SkillFx.field(level, caster, sp, 0, 44, 3.5f, 1.2f, 2.0f, 0.0f, damage * 0.6f, 3.5, true);
            // The first ring is anchored on caster.m_20182_() itself. shardRingAt takes the caster
            // plus one extra leading integer (14 here, 14 and 28 in UPHEAVAL) and then follows the
            // same argument layout, so the wider ring shares block, count and flag with the first
            // one.
            SkillFx.shardRing(level, caster.m_20182_(), 12, 2.2, 0.8f, 16, "minecraft:deepslate", true);
            SkillFx.shardRingAt(level, caster, 14, 12, 3.4, 1.2f, 16, "minecraft:deepslate", true);
        }
    },
    UPHEAVAL {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.GRAVITY, FlightSpec.Tier.LARGE, 1.3f, 16, 6);
            // Compared with SUNDERING, this field runs 56 instead of 44, spreads 4.5 instead of
            // 3.5 and deals 0.5 instead of 0.6 of the damage. The three rings below step out in
            // radius from 1.8 to 2.9 to 4.0.
            SkillFx.field(level, caster, sp, 0, 56, 4.5f, 1.0f, 3.0f, 0.0f, damage * 0.5f, 4.0, true);
            SkillFx.shardRing(level, caster.m_20182_(), 10, 1.8, 0.6f, 18, "minecraft:deepslate", true);
            SkillFx.shardRingAt(level, caster, 14, 10, 2.9, 0.9f, 18, "minecraft:deepslate", true);
            SkillFx.shardRingAt(level, caster, 28, 10, 4.0, 1.2f, 18, "minecraft:deepslate", true);
        }
    },
    DESTINED_DEATH {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // Timeline: an opening burst at tick 0, then fourteen random slash steps two ticks
            // apart (ticks 2 to 28), a finishing strike at tick 30, and five ground discs every
            // three ticks from tick 32.
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        Bursts.darkCore(c.level(), c.up(1.3), 0.15, 0.9, DEATH_BLACK, 30);
                        Bursts.cracks(c.level(), c.at(), 6.5, DEATH_RED, 36, false);
                        Bursts.flash(c.level(), c.up(1.3), 2.6, 0.0, DEATH_BRIGHT, 5);
                        c.sound(SoundEvents.f_12558_, 1.2f, 0.5f);
                        c.sound(SoundEvents.f_12317_, 1.4f, 0.6f);
                    })
                    .repeat(2, 14, 2, (c, step) -> {
                        for (int i = 0; i < 2; i++) {
                            // Each draw is scaled from a unit range. For example, a draw of 0.5
                            // gives yaw 180 and roll -75 + 75 = 0, so roll stays within -75..75
                            // and yaw within 0..360.
                            float yaw = c.level().f_46441_.m_188501_() * 360.0f;
                            float roll = -75.0f + c.level().f_46441_.m_188501_() * 150.0f;
                            // The radius spans 3.4 to 6.2, and the slash centre sits 1.1 above the
                            // target, shifted by at most 0.7 either way.
                            double radius = 3.4 + c.level().f_46441_.m_188500_() * 2.8;
                            Vec3 p = c.up(1.1 + (c.level().f_46441_.m_188500_() - 0.5) * 1.4);
                            // Within a step, the first of the two slashes is always DEATH_BRIGHT
                            // and the second DEATH_RED, so each step shows one of each.
                            Bursts.slash(c.level(), p, radius, 1.3f, yaw, roll, i == 0 ? DEATH_BRIGHT : DEATH_RED, 7);
                            VfxDensity.send(c.level(), ParticleTypes.f_123765_, p.f_82479_, p.f_82480_, p.f_82481_, 5,
                                    radius * 0.35, 0.45, radius * 0.35, 0.015);
                        }
                        VfxDensity.send(c.level(), ParticleTypes.f_123784_, c.at().f_82479_, c.at().f_82480_ + 1.0,
                                c.at().f_82481_, 6, 2.2, 1.0, 2.2, 0.02);
                        // Each step scales damage by 0.13, so fourteen steps add up to 1.82 times
                        // the cast damage handed to Bursts.hit over the flurry, all at the same
                        // 5.8 radius around the target.
                        Bursts.hit(c.level(), c.caster(), c.at(), 5.8, c.damage() * 0.13f);
                        c.sound(SoundEvents.f_12317_, 0.9f, 1.1f + c.level().f_46441_.m_188501_() * 0.5f);
                    })
                    .on(30, c -> {
                        for (int i = 0; i < 3; i++) {
                            // With i = 0, 1 and 2, the finishing slashes sit at yaw 0, 62 and 124
                            // and roll -62, 0 and 62. This fans three large slashes evenly through
                            // the vertical.
                            Bursts.slash(c.level(), c.up(1.3), 9.0, 2.2f, i * 62.0f, -62.0f + i * 62.0f, DEATH_BRIGHT, 13);
                        }
                        Bursts.flash(c.level(), c.up(1.3), 12.0, 0.0, 0xFFFFFF, 6);
                        Bursts.shockRing(c.level(), c.at(), 0.5, 12.0, DEATH_RED, 2.4f, 16);
                        Bursts.roughRing(c.level(), c.at(), 0.5, 7.5, DEATH_BLACK, 2.0f, 19);
                        Bursts.sphere(c.level(), c.up(1.4), 1.6, ParticleTypes.f_123765_, 70, 0.9);
                        Bursts.knockOut(c.level(), c.caster(), c.at(), 10.0, 1.1, 0.5);
                        // The finale uses the context's own c.hit with 10.0 and 1.0f rather than
                        // Bursts.hit with an explicit damage value, after knockOut has already
                        // been run over the same 10.0 radius.
                        c.hit(10.0, 1.0f);
                        c.sound(SoundEvents.f_11913_, 1.3f, 0.7f);
                        c.sound(SoundEvents.f_12555_, 1.4f, 0.5f);
                    })
                    .repeat(32, 5, 3, (c, step) -> Bursts.disc(c.level(), c.at(), 9.0, ParticleTypes.f_123784_, 20, 0.05))
                    .play();
        }
    },
    GRAVITY_WELL {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.GRAVITY, FlightSpec.Tier.LARGE, 1.4f, 20, 8);
            // This is the plain field form used by many constants: a school spec, an integer
            // variant right after sp (1 here), timing and size values, and a damage share of 0.9
            // with a 3.5 value and the trailing flag off.
            SkillFx.field(level, caster, sp, 1, 48, 3.2f, 1.4f, 0.0f, 0.0f, damage * 0.9f, 3.5, false);
        }
    },
    RIFT {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.GRAVITY, FlightSpec.Tier.HUGE, 3.4f, 56, 18);
            // The HUGE 3.4f spec is reused for the delayed landing and for the surge ring, so all
            // three pieces share one look, while the field itself takes 1.6 times the cast damage.
            SkillFx.field(level, caster, sp, 2, 40, 5.5f, 3.0f, 22.0f, 0.0f, damage * 1.6f, 7.0, true);
            // Only the y from groundNear is kept. g therefore holds at's x and z on whatever
            // surface groundNear finds when probing from 0.5 above the target.
            Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0.0, 0.5, 0.0)), at.f_82481_);
            Spectacle.at(level, caster, g, damage)
                    .on(22, c -> {
                        // This lambda captures the outer level, sp and g instead of reading
                        // c.level() and c.at(). All three are effectively final locals, which Java
                        // requires for the capture.
                        FlightPacket.landing(level, sp, g.m_82520_(0.0, 1.0, 0.0), new Vec3(0.0, 1.0, 0.0), false);
                        Sfx.play(level, g.f_82479_, g.f_82480_, g.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS,
                                2.0f, 0.5f);
                    })
                    .play();
            // The surge ring is called straight after play() returns, so its own leading 28 is the
            // only thing that positions it in time relative to the landing queued at tick 22.
            SkillFx.surgeRing(level, caster, sp, 28, 12, 6.5, 1.3f, damage * 0.4f, 2.4);
        }
    },
    STARFALL {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // thin(HEAVY_THIN) passes 0.65 to the Spectacle. The same value is applied to every
            // heavy timeline in this enum that calls thin.
            Spectacle.at(level, caster, at, damage).thin(HEAVY_THIN)
                    .on(0, c -> {
                        Bursts.disc(c.level(), c.at(), 6.0, ParticleTypes.f_123760_, 40, 0.4);
                        c.sound(SoundEvents.f_12054_, 1.3f, 0.7f);
                    })
                    // Three frames per star: two falling frames, then the impact.
                    .repeat(2, 18, 1, (c, i) -> {
                        // i runs from 0 to 17, giving six stars of three frames each. For example,
                        // i = 7 is star 2, frame 1.
                        int star = i / 3;
                        int frame = i % 3;
                        // Golden-angle spacing around the target.
                        double angle = star * 2.39996;
                        // Radii cycle 2.5, 4.3, 6.1 over every three stars. Star 0 lands at angle
                        // 0 with radius 2.5, and star 1 at about 2.4 radians with radius 4.3.
                        double r = 2.5 + star % 3 * 1.8;
                        Vec3 p = c.at().m_82520_(Math.cos(angle) * r, 0.0, Math.sin(angle) * r);
                        if (frame < 2) {
                            // Frame 0 draws the star 12.5 above its landing point and frame 1
                            // draws it 6.5 above, so it falls 6 blocks per tick before the impact
                            // frame.
                            Vec3 sky = p.m_82520_(0.0, 12.5 - frame * 6.0, 0.0);
                            Bursts.floatingShard(c.level(), sky, "minecraft:amethyst_block", 1.1f,
                                    star * 47.0f + frame * 31.0f, 1, 0, 2);
                            Bursts.core(c.level(), sky, 0.6, 1.0, ENDER_BRIGHT, 3);
                            VfxDensity.send(c.level(), ParticleTypes.f_123760_, sky.f_82479_, sky.f_82480_, sky.f_82481_, 6,
                                    0.3, 0.5, 0.3, 0.4);
                            // Returning here ends the step for falling frames, so only frame 2 (i
                            // = 2, 5, ..., 17, at ticks 4 to 19) reaches the impact and its
                            // damage.
                            return;
                        }
                        Bursts.pillar(c.level(), p, 0.8, 13.0, ENDER_BRIGHT, 8);
                        Bursts.flash(c.level(), p.m_82520_(0.0, 0.8, 0.0), 3.5, 0.8, ENDER_MID, 5);
                        Bursts.shockRing(c.level(), p, 0.3, 3.0, ENDER_MID, 1.0f, 8);
                        Bursts.darkCore(c.level(), p.m_82520_(0.0, 0.4, 0.0), 1.6, 0.1, 1182242, 9);
                        Bursts.sphere(c.level(), p.m_82520_(0.0, 0.5, 0.0), 0.4, ParticleTypes.f_123789_, 26, 0.9);
                        Bursts.disc(c.level(), p, 1.5, ParticleTypes.f_123760_, 20, 0.5);
                        // Each of the six impacts hits a 2.8 radius for 0.35 of the cast damage,
                        // centred on that star's own point p, not on the target.
                        Bursts.hit(c.level(), c.caster(), p, 2.8, c.damage() * 0.35f);
                        c.sound(SoundEvents.f_144242_, 1.2f, 0.7f);
                        c.sound(SoundEvents.f_11852_, 0.9f, 0.8f + c.level().f_46441_.m_188501_() * 0.4f);
                    })
                    .repeat(30, 3, 1, (c, frame) -> {
                        // The big star is drawn at 15.0, 10.5 and 6.0 above the target on ticks
                        // 30, 31 and 32. The finale lands two ticks after the last frame.
                        Vec3 sky = c.up(15.0 - frame * 4.5);
                        Bursts.floatingShard(c.level(), sky, "minecraft:budding_amethyst", 2.0f, frame * 53.0f, 1, 0, 2);
                        Bursts.core(c.level(), sky, 1.0, 1.8, ENDER_BRIGHT, 3);
                        VfxDensity.send(c.level(), ParticleTypes.f_123760_, sky.f_82479_, sky.f_82480_, sky.f_82481_, 14,
                                0.5, 0.7, 0.5, 0.5);
                    })
                    .on(34, c -> {
                        Bursts.pillar(c.level(), c.at(), 1.6, 18.0, ENDER_BRIGHT, 14);
                        Bursts.flash(c.level(), c.up(1.2), 9.0, 1.2, 0xFFFFFF, 6);
                        Bursts.shockRing(c.level(), c.at(), 0.5, 9.0, ENDER_MID, 2.2f, 14);
                        Bursts.cracks(c.level(), c.at(), 7.0, ENDER_BRIGHT, 30, true);
                        for (int i = 0; i < 6; i++) {
                            // Six satellite pillars sit 60 degrees apart, rotated by 0.4 radians,
                            // on a 3.6 radius ring around the central pillar.
                            double angle = i / 6.0 * Math.PI * 2.0 + 0.4;
                            Vec3 p = c.at().m_82520_(Math.cos(angle) * 3.6, 0.0, Math.sin(angle) * 3.6);
                            Bursts.pillar(c.level(), p, 0.4, 9.0, ENDER_MID, 12);
                        }
                        Bursts.sphere(c.level(), c.up(1.5), 1.5, ParticleTypes.f_123760_, 70, 0.8);
                        Bursts.knockOut(c.level(), c.caster(), c.at(), 7.0, 0.9, 0.5);
                        c.hit(7.5, 1.0f);
                        c.sound(SoundEvents.f_144050_, 1.6f, 0.5f);
                        c.sound(SoundEvents.f_11913_, 1.3f, 0.9f);
                    })
                    .play();
        }
    },
    IMMOLATION {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // The with* calls chain onto the fire spec, and the one resulting sp is shared by the
            // landing and both surge rings below.
            FlightSpec sp = FlightSpec.fire(FlightSpec.Tier.HUGE, 3.2f, 0.9f, 0, 0.0f, 56, 16).withPool(5.2f)
                    .withPillar(6.0f).withAfter(1.2f, 16);
            // The impact point is snapped to ground once. The landing, the hit and the sounds all
            // use g, raised 0.6 where the landing and hit need it.
            Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0.0, 0.5, 0.0)), at.f_82481_);
            FlightPacket.landing(level, sp, g.m_82520_(0.0, 0.6, 0.0), new Vec3(0.0, 1.0, 0.0), false);
            // The central hit covers a 7.0 radius at 1.6 times the cast damage and fires in the
            // same call as the landing, with no timeline delay.
            Bursts.hit(level, caster, g.m_82520_(0.0, 0.6, 0.0), 7.0, damage * 1.6f);
            SkillFx.slabRing(level, g, 9, 3.2, 1.8f, 14);
            Sfx.play(level, g.f_82479_, g.f_82480_, g.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0f, 0.55f);
            Sfx.play(level, g.f_82479_, g.f_82480_, g.f_82481_, SoundEvents.f_144108_, SoundSource.PLAYERS, 1.6f, 0.5f);
            // Two surge rings follow: the first with a leading 6, radius 4.6 and a 0.4 damage
            // share, the second with a leading 14, radius 7.0 and a 0.3 share.
            SkillFx.surgeRing(level, caster, sp, 6, 10, 4.6, 1.3f, damage * 0.4f, 2.2);
            SkillFx.surgeRing(level, caster, sp, 14, 14, 7.0, 1.1f, damage * 0.3f, 2.0);
        }
    },
    PYRE {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // g is computed once outside the lambdas, so the impact and every aftermath step share
            // the same grounded point.
            Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0.0, 0.5, 0.0)), at.f_82481_);
            // PYRE reuses the meteor helpers with k = 1.2 and no falling phase. The impact fires
            // at tick 0, and aftermath steps 0 to 9 run every two ticks from tick 2.
            Spectacle.at(level, caster, g, damage).thin(HEAVY_THIN)
                    .on(0, c -> meteorImpact(c, g, 1.2f))
                    .repeat(2, 10, 2, (c, step) -> meteorAftermath(c, g, step, 1.2f))
                    .play();
        }
    },
    METEOR {
        // A visible fireball falls in ahead of the caster, then craters.
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage).thin(HEAVY_THIN)
                    .on(0, c -> c.sound(SoundEvents.f_11868_, 1.4f, 0.6f))
                    .repeat(8, 8, 1, (c, step) -> {
                        // The target is recomputed from c.ahead(4.0) on every step, and the impact
                        // and aftermath call c.ahead(4.0) again rather than storing a point.
                        Vec3 target = c.ahead(4.0);
                        // The height falls 2.1 per step, from 17.0 at step 0 to 2.3 at step 7. x
                        // drifts 0.15 per step, reaching 1.05, which slants the fall.
                        double h = 17.0 - step * 2.1;
                        Vec3 p = target.m_82520_(step * 0.15, h, 0.0);
                        Bursts.floatingShard(c.level(), p, "minecraft:magma_block", 1.8f, step * 41.0f, 1, 0, 2);
                        Bursts.core(c.level(), p, 1.0, 1.6, FIRE_HOT, 4);
                        VfxDensity.send(c.level(), ParticleTypes.f_123744_, p.f_82479_, p.f_82480_, p.f_82481_, 0,
                                0.0, 0.35, 0.0, 1.0);
                        VfxDensity.send(c.level(), ParticleTypes.f_123755_, p.f_82479_, p.f_82480_ + 0.6, p.f_82481_, 2,
                                0.3, 0.3, 0.3, 0.01);
                        // Step 4 runs at tick 12, midway through the eight falling steps at ticks
                        // 8 to 15.
                        if (step == 4) c.sound(SoundEvents.f_11705_, 1.5f, 0.5f);
                    })
                    .on(16, c -> meteorImpact(c, c.ahead(4.0), 1.0f))
                    .repeat(18, 10, 2, (c, step) -> meteorAftermath(c, c.ahead(4.0), step, 1.0f))
                    .play();
        }
    },
    GLACIAL_BURST {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.FROST, FlightSpec.Tier.LARGE, 1.4f, 16, 8);
            // The field takes 0.8 of the damage, and the storm on the next line adds 0.2 per its
            // own internal hits, both sharing the FROST LARGE spec.
            SkillFx.field(level, caster, sp, 0, 18, 3.0f, 1.3f, 1.0f, 0.0f, damage * 0.8f, 4.0, false);
            SkillFx.storm(level, caster, sp, 40, 2.2f, 3.4f, 0.0f, 14, 0.5f, damage * 0.2f);
        }
    },
    HOARFROST {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {}
    },
    THUNDERCALL {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.LIGHTNING, FlightSpec.Tier.LARGE, 1.4f, 24, 12);
            // The lightning field has the largest damage share among the plain fields in this
            // area, 1.2 of the cast damage, with variant 2 and a 30.0 value.
            SkillFx.field(level, caster, sp, 2, 44, 5.0f, 1.6f, 30.0f, 0.0f, damage * 1.2f, 4.0, false);
        }
    },
    STORMCALL {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage).thin(HEAVY_THIN)
                    .on(0, c -> {
                        for (int i = 0; i < 24; i++) {
                            // The radius is drawn uniformly from 0 to 7 rather than by area, so
                            // the 24 cloud puffs cluster toward the centre 9 blocks above the
                            // target.
                            double angle = c.level().f_46441_.m_188500_() * Math.PI * 2.0;
                            double r = c.level().f_46441_.m_188500_() * 7.0;
                            VfxDensity.send(c.level(), ParticleTypes.f_123755_, c.at().f_82479_ + Math.cos(angle) * r,
                                    c.at().f_82480_ + 9.0, c.at().f_82481_ + Math.sin(angle) * r, 2, 0.6, 0.2, 0.6, 0.005);
                        }
                        c.sound(SoundEvents.f_12521_, 1.2f, 0.7f);
                    })
                    // Every third strike lands on a random target; the rest spiral outward.
                    .repeat(5, 12, 2, (c, step) -> {
                        List<LivingEntity> targets = Bursts.targets(c.level(), c.caster(), c.at(), 8.0);
                        Vec3 strike;
                        // Steps 2, 5, 8 and 11 strike a random target within 8.0. If the target
                        // list is empty, those steps fall back to the spiral, so the random draw
                        // never runs with a size of 0.
                        if (step % 3 == 2 && !targets.isEmpty()) {
                            strike = targets.get(c.level().f_46441_.m_188503_(targets.size())).m_20182_();
                        } else {
                            double angle = step * 1.1;
                            // The spiral radius grows from 2.0 at step 0 to 8.5 at step 11, while
                            // the angle advances 1.1 radians per step.
                            double r = 2.0 + step / 11.0 * 6.5;
                            strike = c.at().m_82520_(Math.cos(angle) * r, 0.0, Math.sin(angle) * r);
                        }
                        Bursts.bolt(c.level(), strike);
                        Bursts.shockRing(c.level(), strike, 0.3, 3.0, BOLT_PALE, 1.0f, 8);
                        VfxDensity.send(c.level(), ParticleTypes.f_175830_, strike.f_82479_, strike.f_82480_ + 0.5,
                                strike.f_82481_, 20, 0.6, 0.6, 0.6, 0.25);
                        // Each of the twelve strikes hits a 3.0 radius around its own point for
                        // 0.35 of the damage, whether that point came from a target or from the
                        // spiral.
                        Bursts.hit(c.level(), c.caster(), strike, 3.0, c.damage() * 0.35f);
                    })
                    .on(30, c -> {
                        for (int i = 0; i < 5; i++) {
                            // The finale rings the centre with five bolts 72 degrees apart at
                            // radius 3.2, then adds a sixth bolt on the target itself.
                            double angle = i / 5.0 * Math.PI * 2.0;
                            Bursts.bolt(c.level(), c.at().m_82520_(Math.cos(angle) * 3.2, 0.0, Math.sin(angle) * 3.2));
                        }
                        Bursts.bolt(c.level(), c.at());
                        Bursts.flash(c.level(), c.up(1.0), 11.0, 1.0, 0xFFFFFF, 5);
                        Bursts.shockRing(c.level(), c.at(), 0.5, 10.0, BOLT_MID, 2.0f, 12);
                        Bursts.sphere(c.level(), c.up(1.0), 2.0, ParticleTypes.f_175830_, 90, 0.8);
                        Bursts.knockOut(c.level(), c.caster(), c.at(), 8.0, 0.8, 0.4);
                        c.hit(8.0, 0.8f);
                    })
                    .play();
        }
    },
    JUDGEMENT {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage).thin(HEAVY_THIN)
                    .on(0, c -> {
                        Bursts.ring(c.level(), c.at(), 7.0, ParticleTypes.f_123810_, 1.2, -0.45, 0.25);
                        Bursts.core(c.level(), c.up(2.2), 0.2, 1.0, HOLY_PALE, 15);
                        c.sound(SoundEvents.f_11736_, 1.3f, 1.2f);
                    })
                    .repeat(2, 6, 2, (c, step) -> {
                        // Over steps 0 to 5 (ticks 2 to 12) the ring closes from 6.5 to 3.0, while
                        // the core rises from 2.2 to 3.95 and grows in size.
                        Bursts.ring(c.level(), c.at(), 6.5 - step * 0.7, ParticleTypes.f_123810_, 1.4, -0.16, 0.3);
                        Bursts.core(c.level(), c.up(2.2 + step * 0.35), 0.3, 1.0 + step * 0.16, HOLY_PALE, 8);
                    })
                    .on(14, c -> {
                        Bursts.flash(c.level(), c.up(1.4), 16.0, 1.4, 0xFFFFFF, 6);
                        Bursts.cracks(c.level(), c.at(), 8.0, HOLY_GOLD, 34, false);
                        Bursts.shaft(c.level(), c.at(), 1.5, 30.0, HOLY_PALE, 34);
                        for (int i = 0; i < 3; i++) {
                            // Three gold shafts stand 120 degrees apart, offset 0.5 radians, at
                            // radius 4.2, each with its own small shock ring.
                            double angle = i / 3.0 * Math.PI * 2.0 + 0.5;
                            Vec3 p = c.at().m_82520_(Math.cos(angle) * 4.2, 0.0, Math.sin(angle) * 4.2);
                            Bursts.shaft(c.level(), p, 0.55, 18.0, HOLY_GOLD, 30);
                            Bursts.shockRing(c.level(), p, 0.2, 2.6, HOLY_PALE, 1.0f, 10);
                        }
                        Bursts.shockRing(c.level(), c.at(), 0.6, 12.0, HOLY_PALE, 2.6f, 16);
                        Bursts.dome(c.level(), c.at(), 0.5, 9.0, HOLY_GOLD, 0.75f, 20);
                        Bursts.sphere(c.level(), c.up(2.0), 2.0, ParticleTypes.f_123810_, 90, 0.7);
                        c.hit(10.0, 1.0f);
                        c.sound(SoundEvents.f_11739_, 1.7f, 0.8f);
                        c.sound(SoundEvents.f_11913_, 1.2f, 1.5f);
                    })
                    // Lingering holy ground: extra damage to undead only.
                    .repeat(16, 8, 3, (c, step) -> {
                        Bursts.disc(c.level(), c.at(), 8.0, ParticleTypes.f_123810_, 16, 0.22);
                        // Eight pulses at ticks 16 to 37 each give 0.18 of the cast damage to
                        // every target within 8.0 that passes m_21222_, for 1.44 in total.
                        for (LivingEntity target : Bursts.targets(c.level(), c.caster(), c.at(), 8.0)) {
                            if (target.m_21222_()) {
                                // f_19802_ is set to 0 on each selected target before m_6469_ is
                                // called, and this order is kept for every pulse.
                                target.f_19802_ = 0;
                                target.m_6469_(Bursts.damage(c.caster()), c.damage() * 0.18f);
                            }
                        }
                    })
                    .play();
        }
    },
    SANCTIFY {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.HOLY, FlightSpec.Tier.LARGE, 1.3f, 16, 8);
            // This is the same field layout as GLACIAL_BURST's first call, under the HOLY school,
            // with a 36 duration and a 3.5 value.
            SkillFx.field(level, caster, sp, 0, 36, 3.0f, 1.4f, 1.0f, 0.0f, damage * 0.8f, 3.5, false);
        }
    },
    MOONLIGHT {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        Bursts.flash(c.level(), c.up(1.2), 3.0, 1.2, MOON_PALE, 6);
                        Bursts.halo(c.level(), c.up(1.2), 1.5, 2.5, c.yaw(), MOON_MID, 0.8f, 8);
                        c.sound(SoundEvents.f_276532_, 1.4f, 0.7f);
                        c.sound(SoundEvents.f_12317_, 1.3f, 0.6f);
                    })
                    .repeat(3, 12, 1, (c, step) -> {
                        // Steps 0 to 11 place spike rows from 1.5 to 18.0 ahead. strength falls
                        // 0.05 per step, from 1.0 to 0.45, shrinking spikes and flash.
                        Vec3 p = c.ahead(1.5 + step * 1.5);
                        float strength = 1.0f - step * 0.05f;
                        Bursts.spikeRow(c.level(), p, c.yaw(), 2.6, 5, "minecraft:amethyst_block", 0.7f * strength,
                                1.6f * strength, 1, 3, 5);
                        Bursts.flash(c.level(), p.m_82520_(0.0, 1.2, 0.0), 3.4 * strength, 1.2, MOON_PALE, 5);
                        Bursts.shockRing(c.level(), p, 0.4, 2.4, MOON_MID, 0.9f, 7);
                        VfxDensity.send(c.level(), ParticleTypes.f_123766_, p.f_82479_, p.f_82480_ + 1.0, p.f_82481_, 1,
                                0.4, 0.2, 0.4, 0.0);
                        VfxDensity.send(c.level(), ParticleTypes.f_123810_, p.f_82479_, p.f_82480_ + 1.0, p.f_82481_, 3,
                                0.6, 0.5, 0.6, 0.02);
                        Bursts.hit(c.level(), c.caster(), p, 2.6, c.damage() * 0.4f);
                        // Pitch climbs 0.04 per step, from 1.2 to 1.64, as the rows move away.
                        c.sound(SoundEvents.f_144243_, 0.8f, 1.2f + step * 0.04f);
                    })
                    .on(16, c -> {
                        // The final burst lands at 19.0 ahead, one spacing past the last row at
                        // 18.0, and deals 0.6 of the damage over a 4.2 radius.
                        Vec3 end = c.ahead(19.0);
                        Bursts.flash(c.level(), end.m_82520_(0.0, 1.2, 0.0), 7.0, 1.2, 0xFFFFFF, 6);
                        Bursts.shockRing(c.level(), end, 0.5, 5.0, MOON_MID, 1.6f, 12);
                        Bursts.spikeRow(c.level(), end, c.yaw(), 3.8, 9, "minecraft:amethyst_block", 1.5f, 2.9f, 2, 9, 7);
                        Bursts.sphere(c.level(), end.m_82520_(0.0, 1.2, 0.0), 1.5, ParticleTypes.f_123810_, 50, 0.7);
                        Bursts.hit(c.level(), c.caster(), end, 4.2, c.damage() * 0.6f);
                        c.sound(SoundEvents.f_144050_, 1.5f, 0.6f);
                    })
                    .play();
        }
    },
    BLOODLETTING {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.BLOOD, FlightSpec.Tier.MID, 1.0f, 12, 4);
            // The field is given a 0.35 damage share. The pulse timeline below is built with 0.0f
            // damage because its lambda calls the captured caster directly; it runs four times, at
            // ticks 0, 9, 18 and 27, each passing 1.5f.
            SkillFx.field(level, caster, sp, 3, 44, 3.0f, 1.2f, 9.0f, 4.0f, damage * 0.35f, 3.0, false);
            // The caster heals in small pulses while the field runs.
            Spectacle.at(level, caster, caster.m_20182_(), 0.0f)
                    .repeat(0, 4, 9, (c, k) -> caster.m_5634_(1.5f)).play();
        }
    },
    AWAKENING {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.DARK, FlightSpec.Tier.LARGE, 1.2f, 14, 4);
            // The DARK field uses variant 3 with two non-zero float values (10.0 and 3.0), like
            // DIRGE, which reuses the same spec with a longer 54 duration.
            SkillFx.field(level, caster, sp, 3, 40, 3.0f, 1.4f, 10.0f, 3.0f, damage * 0.5f, 4.0, false);
        }
    },
    STONE_TIDE {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        Bursts.cracks(c.level(), c.at(), 5.0, DUST_HOT, 30, false);
                        Bursts.shockRing(c.level(), c.at(), 0.5, 4.0, DUST_PALE, 1.4f, 9);
                        c.sound(SoundEvents.f_144108_, 1.4f, 0.5f);
                    })
                    // A growing row of spikes marching forward.
                    .repeat(2, 13, 1, (c, step) -> {
                        // Steps 0 to 12 (ticks 2 to 14) place rows from 2.0 to 21.2 ahead, with
                        // grow rising from 1.0 to 2.2 and row width from 2.2 to about 4.84.
                        Vec3 p = c.ahead(2.0 + step * 1.6);
                        float grow = 1.0f + step * 0.1f;
                        Bursts.spikeRow(c.level(), p, c.yaw(), 2.2 + step * 0.22, 7,
                                step % 3 == 0 ? "minecraft:deepslate" : "minecraft:stone",
                                0.8f * grow, 2.0f * grow, 3, 10, 6);
                        Bursts.shatter(c.level(), p, 2.6, 12, 0.35);
                        VfxDensity.send(c.level(), ParticleTypes.f_123796_,
                                p.f_82479_, p.f_82480_ + 0.5, p.f_82481_, 6, 1.4, 0.3, 1.4, 0.02);
                        // Each row hits for only 0.14 of the damage but also knocks out over the
                        // same 3.0 radius, so targets are pushed along by successive rows.
                        Bursts.hit(c.level(), c.caster(), p, 3.0, c.damage() * 0.14f);
                        Bursts.knockOut(c.level(), c.caster(), p, 3.0, 0.5, 0.35);
                        c.sound(SoundEvents.f_12442_, 0.9f, 0.85f - step * 0.02f);
                    })
                    .on(16, c -> {
                        // The end burst at 22.0 ahead is the only full-damage hit in STONE_TIDE,
                        // covering an 8.0 radius with a heavy knockOut.
                        Vec3 end = c.ahead(22.0);
                        Bursts.flash(c.level(), end.m_82520_(0.0, 1.0, 0.0), 8.0, 1.0, DUST_HOT, 6);
                        Bursts.spikeRow(c.level(), end, c.yaw(), 5.5, 9, "minecraft:deepslate", 3.0f, 5.0f, 5, 22, 9);
                        Bursts.shockRing(c.level(), end, 1.0, 10.0, DUST_PALE, 2.6f, 15);
                        Bursts.shatter(c.level(), end, 8.0, 70, 0.6);
                        Bursts.knockOut(c.level(), c.caster(), end, 8.0, 1.2, 0.6);
                        Bursts.hit(c.level(), c.caster(), end, 8.0, c.damage());
                        c.sound(SoundEvents.f_11913_, 1.6f, 0.45f);
                        c.sound(SoundEvents.f_144108_, 1.6f, 0.4f);
                    })
                    .play();
        }
    },
    HALO_FALL {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        Bursts.frost(c.level(), c.at(), 10.0, HOLY_GOLD, 60);
                        Bursts.ring(c.level(), c.at(), 11.0, ParticleTypes.f_123810_, 1.0, -0.3, 0.25);
                        c.sound(SoundEvents.f_11736_, 1.3f, 1.0f);
                    })
                    // Paired shafts close in from the rim each round.
                    .repeat(4, 4, 5, (c, round) -> {
                        // Four rounds at ticks 4, 9, 14 and 19 close the pair inward: radii 10.5,
                        // 7.9, 5.3 and 2.7.
                        double radius = 10.5 - round * 2.6;
                        for (int i = 0; i < 2; i++) {
                            // The two shafts of a round are pi apart, so they face each other
                            // across the centre, and the pair rotates 0.9 radians each round.
                            double angle = round * 0.9 + i * Math.PI;
                            Vec3 p = c.at().m_82520_(Math.cos(angle) * radius, 0.0, Math.sin(angle) * radius);
                            Bursts.shaft(c.level(), p, 0.7, 20.0, HOLY_GOLD, 22);
                            Bursts.flash(c.level(), p.m_82520_(0.0, 1.0, 0.0), 4.5, 1.0, HOLY_PALE, 5);
                            Bursts.shockRing(c.level(), p, 0.2, 3.4, HOLY_PALE, 1.2f, 11);
                            // Each shaft hits a 3.4 radius for half the damage, so a round can
                            // reach up to 1.0 times the damage where the two radii overlap.
                            Bursts.hit(c.level(), c.caster(), p, 3.4, c.damage() * 0.5f);
                        }
                        c.sound(SoundEvents.f_11739_, 1.3f, 0.9f + round * 0.1f);
                    })
                    .on(26, c -> {
                        Bursts.shaft(c.level(), c.at(), 1.8, 34.0, HOLY_PALE, 30);
                        Bursts.flash(c.level(), c.up(1.4), 15.0, 1.4, 0xFFFFFF, 6);
                        Bursts.dome(c.level(), c.at(), 0.5, 10.0, HOLY_GOLD, 0.8f, 20);
                        Bursts.shockRing(c.level(), c.at(), 0.6, 13.0, HOLY_PALE, 2.6f, 16);
                        Bursts.sphere(c.level(), c.up(2.0), 2.0, ParticleTypes.f_123810_, 80, 0.8);
                        Bursts.knockOut(c.level(), c.caster(), c.at(), 10.0, 1.0, 0.5);
                        c.hit(10.0, 1.0f);
                        c.sound(SoundEvents.f_11913_, 1.3f, 1.4f);
                    })
                    .play();
        }
    },
    BLOOD_MOON {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.BLOOD, FlightSpec.Tier.HUGE, 1.6f, 24, 10);
            SkillFx.field(level, caster, sp, 4, 56, 3.5f, 1.5f, 3.6f, 0.0f, damage * 0.8f, 3.5, false);
            Spectacle.at(level, caster, caster.m_20182_(), 0.0f)
                    .repeat(4, 7, 6, (c, k) -> caster.m_5634_(1.0f)).play();
        }
    },
    ABYSS_GRASP {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.DARK, FlightSpec.Tier.LARGE, 1.4f, 20, 8);
            SkillFx.field(level, caster, sp, 1, 50, 3.4f, 1.4f, 0.0f, 0.0f, damage * 0.9f, 3.5, false);
        }
    },
    SEVER {
        @Override
        public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    // charge — a thin dark tell
                    .on(0, c -> {
                        // A small dark core at tick 0 gives a six-tick lead before the main slash
                        // at tick 6.
                        Bursts.darkCore(c.level(), c.up(1.3), 0.10, 0.7, DEATH_BLACK, 22);
                        c.sound(SoundEvents.f_12558_, 1.1f, 0.45f);
                    })
                    // draw — one wide slash through the forward arc
                    .on(6, c -> {
                        // The wide slash follows c.yaw() with a fixed 12 degree roll, and its hit
                        // covers 9.0 at 0.9 of the damage.
                        Bursts.slash(c.level(), c.up(1.4), 11.0, 2.6f, c.yaw(), 12f,
                                DEATH_BRIGHT, 16);
                        Bursts.flash(c.level(), c.up(1.4), 6.0, 0, 0xFFFFFF, 6);
                        VfxDensity.send(c.level(), ParticleTypes.f_123765_, c.at().f_82479_, c.at().f_82480_ + 1.4,
                                c.at().f_82481_, 20, 3.0, 0.8, 3.0, 0.02);
                        Bursts.hit(c.level(), c.caster(), c.at(), 9.0, c.damage() * 0.9f);
                        c.sound(SoundEvents.f_12317_, 1.6f, 0.5f);
                    })
                    // three follow-up slashes at rising angles
                    .repeat(16, 3, 3, (c, i) -> {
                        // The follow-ups at ticks 16, 19 and 22 turn the yaw by 60, 115 and 170
                        // degrees past c.yaw(), with roll -50, 0 and 50. The middle slash is
                        // DEATH_RED.
                        Bursts.slash(c.level(), c.up(1.2 + i * 0.3), 8.0, 1.6f,
                                c.yaw() + 60f + i * 55f, -50f + i * 50f,
                                i == 1 ? DEATH_RED : DEATH_BRIGHT, 10);
                        Bursts.hit(c.level(), c.caster(), c.at(), 7.5, c.damage() * 0.35f);
                        c.sound(SoundEvents.f_12317_, 1.1f, 1.2f + i * 0.2f);
                    })
                    // strike — rings and knockback
                    .on(26, c -> {
                        // The close at tick 26 pairs two rings with knockOut and c.hit over 9.0,
                        // with a 0.7f factor in the hit.
                        Bursts.shockRing(c.level(), c.at(), 0.5, 11.0, DEATH_RED, 2.4f, 15);
                        Bursts.roughRing(c.level(), c.at(), 0.5, 7.0, DEATH_BLACK, 1.8f, 18);
                        Bursts.knockOut(c.level(), c.caster(), c.at(), 9.0, 1.0, 0.45);
                        c.hit(9.0, 0.7f);
                        c.sound(SoundEvents.f_12555_, 1.3f, 0.5f);
                    })
                    .play();
        }
    },
    PRISM {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.HOLY, FlightSpec.Tier.MID, 1.0f, 12, 8);
            // This field has the same HOLY school as SANCTIFY but a MID tier and a 24.0 value, and
            // takes 0.8 of the damage over 3.0.
            SkillFx.field(level, caster, sp, 2, 36, 3.5f, 1.2f, 24f, 0.0f, damage * 0.8f, 3.0, false);
        }
    },
    GRAVE_LIGHT {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.GRAVITY, FlightSpec.Tier.LARGE, 1.4f, 18, 10);
            // Despite its name, this field uses the GRAVITY school with variant 4, the same
            // variant BLOOD_MOON uses.
            SkillFx.field(level, caster, sp, 4, 50, 3.0f, 1.3f, 3.4f, 0.0f, damage * 0.8f, 3.0, false);
        }
    },
    STORM_LANCE {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        Bursts.core(c.level(), c.up(1.4), 0.2, 1.3, BOLT_PALE, 12);
                        c.sound(SoundEvents.f_12521_, 1.0f, 1.5f);
                    })
                    .repeat(4, 14, 1, (c, i) -> {
                        // Steps 0 to 13 (ticks 4 to 17) set shafts from 2.0 to 21.5 ahead, each
                        // twisting its arc 63 degrees from the last.
                        Vec3 p = c.ahead(2.0 + i * 1.5);
                        Bursts.shaft(c.level(), p, 0.45, 9.0, BOLT_PALE, 14);
                        Bursts.arc(c.level(), p.m_82520_(0.0, 1.4, 0.0), 3.0, 1.0, i * 63f, BOLT_MID, 4);
                        VfxDensity.send(c.level(), ParticleTypes.f_175830_, p.f_82479_, p.f_82480_ + 0.6, p.f_82481_,
                                10, 0.5, 0.6, 0.5, 0.15);
                        // Each shaft hits a 2.8 radius for 0.22 of the damage, so a target on the
                        // line can take several of the fourteen hits as the shafts pass.
                        Bursts.hit(c.level(), c.caster(), p, 2.8, c.damage() * 0.22f);
                        c.sound(SoundEvents.f_11741_, 0.35f, 2.0f);
                    })
                    .on(19, c -> {
                        // The three bolts at 23.0 ahead, one centred and two offset, come two
                        // ticks after the last shaft, and the full-damage hit covers 9.0.
                        Vec3 t = c.ahead(23.0);
                        Bursts.bolt(c.level(), t);
                        Bursts.bolt(c.level(), t.m_82520_(2.5, 0.0, 1.5));
                        Bursts.bolt(c.level(), t.m_82520_(-2.0, 0.0, -2.0));
                        Bursts.flash(c.level(), t.m_82520_(0.0, 1.2, 0.0), 12.0, 1.2, 0xFFFFFF, 5);
                        Bursts.shockRing(c.level(), t, 0.5, 11.0, BOLT_MID, 2.2f, 13);
                        Bursts.knockOut(c.level(), c.caster(), t, 9.0, 1.2, 0.5);
                        Bursts.hit(c.level(), c.caster(), t, 9.0, c.damage());
                        c.sound(SoundEvents.f_11913_, 1.2f, 1.4f);
                    })
                    .play();
        }
    },
    WITHER_GYRE {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        Bursts.vortex(c.level(), c.at(), 10.0, SCULK_RAMP[2], -0.3f, 36);
                        Bursts.cracks(c.level(), c.at(), 7.0, SCULK_RAMP[0], 36, false);
                        c.sound(SoundEvents.f_215740_, 1.3f, 0.8f);
                    })
                    // Two slashes spiral inward while targets are pulled to the centre.
                    .repeat(3, 10, 2, (c, step) -> {
                        // f runs 0 to 1 over steps 0 to 9. The spiral radius shrinks from 8.0 to
                        // 2.0, and roll climbs from -40 to 40.
                        double f = step / 9.0;
                        double radius = 8.0 - f * 6.0;
                        for (int i = 0; i < 2; i++) {
                            double angle = f * Math.PI * 3.4 + i * Math.PI;
                            // The two slashes sit opposite each other at half the current radius
                            // and sweep 3.4 pi (1.7 turns) in total.
                            Vec3 p = c.at().m_82520_(Math.cos(angle) * radius * 0.5, 0.0, Math.sin(angle) * radius * 0.5);
                            Bursts.slash(c.level(), p.m_82520_(0.0, 1.2, 0.0), radius * 0.55, 1.2f,
                                    (float) Math.toDegrees(angle), -40.0f + (float) f * 80.0f, SCULK_RAMP[i], 9);
                        }
                        // Every step pulls targets in over a fixed 10.0 radius, while the damage
                        // radius on the following hit shrinks with the spiral.
                        Bursts.pullIn(c.level(), c.caster(), c.at(), 10.0, 0.14);
                        Bursts.ring(c.level(), c.at(), radius, ParticleTypes.f_235898_, 1.6, -0.3, 0.25);
                        // Damage per step is 0.13 over the current radius, so early steps reach
                        // out to 8.0 and late steps only to about 2.7.
                        Bursts.hit(c.level(), c.caster(), c.at(), radius, c.damage() * 0.13f);
                        c.sound(SoundEvents.f_215750_, 0.7f, 0.8f + (float) f * 0.7f);
                    })
                    .on(24, c -> {
                        Bursts.flash(c.level(), c.up(1.2), 12.0, 1.2, SCULK_RAMP[0], 6);
                        Bursts.dome(c.level(), c.at(), 0.5, 9.0, SCULK_RAMP[3], 0.9f, 16);
                        VfxDensity.send(c.level(), ParticleTypes.f_235902_, c.at().f_82479_, c.at().f_82480_ + 1.2,
                                c.at().f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
                        Bursts.sonicJets(c.level(), c.at(), 6, 2.0, 10.0);
                        for (LivingEntity target : Bursts.targets(c.level(), c.caster(), c.at(), 10.0)) {
                            // Every target within 10.0 gets a fresh MobEffectInstance of f_216964_
                            // for 120 ticks at amplifier 0 before the knockOut and final hit.
                            target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0));
                        }
                        Bursts.knockOut(c.level(), c.caster(), c.at(), 10.0, 1.2, 0.5);
                        c.hit(10.0, 1.0f);
                        c.sound(SoundEvents.f_215771_, 1.5f, 0.9f);
                    })
                    .play();
        }
    },
    CRESCENT_FALL {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> { Bursts.darkCore(c.level(), c.up(6.0), 0.3, 2.2, DEATH_BLACK, 30);
                        c.sound(SoundEvents.f_12554_, 1.1f, 0.6f); })
                    .repeat(4, 10, 2, (c, i) -> {
                        // Golden-angle spacing around the target.
                        double a = i * 2.39996;
                        // Radii cycle 1.5, 3.4, 5.3 and 7.2 every four steps. With golden-angle
                        // turns, steps 0 to 9 (ticks 4 to 22) spread around the target.
                        double r = 1.5 + (i % 4) * 1.9;
                        Vec3 p = c.at().m_82520_(Math.cos(a) * r, 0.0, Math.sin(a) * r);
                        Bursts.slash(c.level(), p.m_82520_(0.0, 1.4, 0.0), 3.2,
                                1.0f, (float) Math.toDegrees(a) + 40f, 72f,
                                i % 2 == 0 ? DEATH_BRIGHT : DEATH_RED, 8);
                        Bursts.flash(c.level(), p.m_82520_(0.0, 0.6, 0.0), 2.6, 0, DEATH_BRIGHT, 4);
                        VfxDensity.send(c.level(), ParticleTypes.f_123765_, p.f_82479_, p.f_82480_ + 1.0, p.f_82481_,
                                5, 0.4, 0.5, 0.4, 0.02);
                        Bursts.hit(c.level(), c.caster(), p, 2.6, c.damage() * 0.3f);
                        // Pitch cycles 1.0, 1.25 and 1.5 with i mod 3. Colours alternate BRIGHT on
                        // even steps and RED on odd steps.
                        c.sound(SoundEvents.f_12317_, 0.9f, 1.0f + (i % 3) * 0.25f);
                    })
                    .on(26, c -> {
                        Bursts.flash(c.level(), c.up(1.2), 11.0, 1.2, 0xFFFFFF, 6);
                        Bursts.shockRing(c.level(), c.at(), 0.5, 11.0, DEATH_RED, 2.4f, 15);
                        Bursts.knockOut(c.level(), c.caster(), c.at(), 9.0, 0.9, 0.45);
                        c.hit(9.0, 0.8f);
                        c.sound(SoundEvents.f_11913_, 1.2f, 0.7f);
                    })
                    .play();
        }
    },
    AEGIS_BREAK {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.HOLY, FlightSpec.Tier.LARGE, 1.3f, 16, 8);
            // This field takes exactly the cast damage through damage * 1.0f, with HOLY variant 2
            // and a 20.0 value.
            SkillFx.field(level, caster, sp, 2, 34, 3.0f, 1.5f, 20f, 0.0f, damage * 1.0f, 3.0, false);
        }
    },
    SUNKEN_STAR {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.GRAVITY, FlightSpec.Tier.LARGE, 1.4f, 20, 8);
            // This is the compact gravity field: a 36 duration and a 2.4 spread, with the full
            // damage and the trailing flag set.
            SkillFx.field(level, caster, sp, 1, 36, 2.4f, 1.6f, 0.0f, 0.0f, damage * 1.0f, 3.0, true);
        }
    },
    EMBER_TIDE {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // EMBER_TIDE calls WAVE_OF_CINDERS.cast with the same arguments, so the two share one
            // behaviour. The reference works because enum constants are all built before any cast
            // runs.
            WAVE_OF_CINDERS.cast(level, caster, at, damage);
        }
    },
    ICE_AGE {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.FROST, FlightSpec.Tier.HUGE, 2.8f, 48, 14);
            // The frost landing mirrors IMMOLATION: ground-snapped g, a landing and a hit 0.6
            // above, then packed ice shards and slabs around g.
            Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0.0, 0.5, 0.0)), at.f_82481_);
            FlightPacket.landing(level, sp, g.m_82520_(0.0, 0.6, 0.0), new Vec3(0.0, 1.0, 0.0), false);
            // The central hit covers a 6.5 radius at 1.5 times the damage. The surge ring below
            // adds 0.35 per its own hits.
            Bursts.hit(level, caster, g.m_82520_(0.0, 0.6, 0.0), 6.5, damage * 1.5f);
            SkillFx.shardRing(level, g, 16, 3.4, 1.6f, 40, "minecraft:packed_ice", false);
            SkillFx.slabRing(level, g, 7, 2.2, 1.5f, 12);
            Sfx.play(level, g.f_82479_, g.f_82480_, g.f_82481_, SoundEvents.f_11983_, SoundSource.PLAYERS, 2.0f, 0.5f);
            Sfx.play(level, g.f_82479_, g.f_82480_, g.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 1.4f, 0.7f);
            SkillFx.surgeRing(level, caster, sp, 8, 12, 5.6, 1.1f, damage * 0.35f, 2.2);
        }
    },
    ARC_NET {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.LIGHTNING, FlightSpec.Tier.MID, 1.0f, 12, 6);
            // The MID lightning field uses a 4.0 spread and a 22.0 value, taking 0.8 of the damage
            // over 3.5.
            SkillFx.field(level, caster, sp, 2, 34, 4.0f, 1.1f, 22f, 0.0f, damage * 0.8f, 3.5, false);
        }
    },
    DIRGE {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.DARK, FlightSpec.Tier.LARGE, 1.2f, 14, 4);
            SkillFx.field(level, caster, sp, 3, 54, 4.0f, 1.2f, 14.0f, 3.0f, damage * 0.4f, 4.5, false);
        }
    },
    CINDER_WHEEL {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            FlightSpec sp = SkillFx.spec(School.FIRE, FlightSpec.Tier.LARGE, 1.3f, 16, 4);
            // The storm carries 0.15 of the damage per its hits. The pillar ring on the next line
            // carries 0.5, with a leading 36 and 8 ahead of its 3.5 radius.
            SkillFx.storm(level, caster, sp, 40, 3.0f, 3.5f, 0.0f, 12, 0.6f, damage * 0.15f);
            SkillFx.pillarRing(level, caster, 36, 8, 3.5, 2.6f, damage * 0.5f, 2.2);
        }
    },
    MOONVEIL {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // moonveilFor looks up this constant in its switch. MOONVEIL has no case there, so it
            // takes the default MOON palette and colours.
            moonveilFor(level, caster, at, damage, this, MOONVEIL_ROLL);
        }
    },
    WIND_ARC {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // WIND_ARC skips moonveilFor and passes the WIND palette and two literal colours
            // straight to moonveil, since the switch has no wind case.
            moonveil(level, caster, at, damage, SurgePalette.WIND, 15269876, 9418916,
                    MOONVEIL_ROLL, SoundEvents.f_12317_, 0.90f);
        }
    },
    MOONVEIL_FIRE {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // Each coloured variant passes itself as which, so one call shape serves every palette
            // in the switch below.
            moonveilFor(level, caster, at, damage, this, MOONVEIL_ROLL);
        }
    },
    MOONVEIL_ICE {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            moonveilFor(level, caster, at, damage, this, MOONVEIL_ROLL);
        }
    },
    MOONVEIL_BOLT {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            moonveilFor(level, caster, at, damage, this, MOONVEIL_ROLL);
        }
    },
    MOONVEIL_HOLY {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            moonveilFor(level, caster, at, damage, this, MOONVEIL_ROLL);
        }
    },
    MOONVEIL_VOID {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            moonveilFor(level, caster, at, damage, this, MOONVEIL_ROLL);
        }
    },
    ANNIHILATE {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        // The death wave heads along c.yaw() with a radius from 2.0 to 5.2 and
                        // deals 1.4 of the damage. onTravel adds shatter and a disc at each travel
                        // point.
                        Bursts.wave(c.level(), c.up(1.4), c.yaw(), SurgePalette.DEATH)
                                .heading(c.yaw(), 0.0f, 0.9f).radius(2.0f, 5.2f).span(1.85f)
                                .lifetime(46).grounded().hits(c.caster(), c.damage() * 1.4f)
                                .onTravel(p -> { Bursts.shatter(c.level(), p, 2.6, 7, 0.5);
                                    Bursts.disc(c.level(), p, 3.0, ParticleTypes.f_123765_, 8, 0.05); })
                                .spawn();
                        c.sound(SoundEvents.f_215771_, 1.6f, 0.6f);
                        c.sound(SoundEvents.f_144108_, 1.5f, 0.5f);
                    })
                    .play();
        }
    },
    LASER {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        // The muzzle core at tick 0 gives four ticks of charge before the lance
                        // beam spawns.
                        Bursts.core(c.level(), Bursts.muzzle(c.caster()), 0.1, 1.2, HOLY_PALE, 5);
                        c.sound(SoundEvents.f_11736_, 1.0f, 1.8f);
                    })
                    .on(4, c -> {
                        // The beam takes the caster's yaw and m_146909_() for aim and reaches 42.
                        // hits gets 0.20 of the damage with a 3, and onTick leaves small spheres
                        // along the beam.
                        Bursts.beam(c.level(), c.caster(), Bursts.muzzle(c.caster()),
                                        BeamStyle.LANCE, SurgePalette.HOLY,
                                        c.yaw(), c.caster().m_146909_())
                                .width(0.14f).reach(42f).travel(2.6f).lifetime(18)
                                .hits(c.caster(), c.damage() * 0.20f, 3)
                                .onTick(p -> Bursts.sphere(c.level(), p, 0.7, ParticleTypes.f_123810_, 6, 0.18))
                                .spawn();
                        c.sound(SoundEvents.f_11739_, 1.4f, 1.6f);
                    })
                    .play();
        }
    },
    DEATH_RAY {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // The beam spawns at tick 2 with charge(7). The second sound at tick 9 is that spawn
            // tick plus the charge value, and hits use 0.11 of the damage with a 2.
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> c.sound(SoundEvents.f_215772_, 1.2f, 1.1f))
                    .on(2, c -> Bursts.beam(c.level(), c.caster(), Bursts.muzzle(c.caster()),
                                    BeamStyle.LANCE, SurgePalette.DEATH,
                                    c.yaw(), c.caster().m_146909_())
                            .width(0.24f).reach(36f).travel(2.6f).charge(7).lifetime(37)
                            .hits(c.caster(), c.damage() * 0.11f, 2)
                            .onTick(p -> { Bursts.sphere(c.level(), p, 1.0, ParticleTypes.f_123765_, 8, 0.2);
                                Bursts.shatter(c.level(), p, 1.6, 3, 0.35); })
                            .spawn())
                    .on(9, c -> c.sound(SoundEvents.f_215771_, 1.4f, 0.9f))
                    .play();
        }
    },
    CATACLYSM {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        c.sound(SoundEvents.f_11739_, 1.5f, 0.5f);
                        // The torrent spawns at tick 0 with charge(14), so the flash and sound at
                        // tick 14 land on the charge value.
                        Bursts.beam(c.level(), c.caster(), Bursts.muzzle(c.caster()),
                                        BeamStyle.TORRENT, SurgePalette.FIRE,
                                        c.yaw(), c.caster().m_146909_())
                                .width(2.6f).reach(52f).travel(2.6f).charge(14).lifetime(48)
                                .hits(c.caster(), c.damage() * 0.22f, 3)
                                .onTick(p -> {
                                    Bursts.sphere(c.level(), p, 2.2, ParticleTypes.f_123744_, 22, 0.4);
                                    Bursts.disc(c.level(), p, 3.0, ParticleTypes.f_123755_, 8, 0.12);
                                    Bursts.shatter(c.level(), p, 2.6, 5, 0.5);
                                })
                                .spawn();
                    })
                    .repeat(2, 6, 2, (c, step) -> Bursts.consume(c.level(), Bursts.muzzle(c.caster()),
                            6.0 - step * 0.7, ParticleTypes.f_175834_, 30, 5))
                    .on(14, c -> {
                        Bursts.flash(c.level(), Bursts.muzzle(c.caster()), 6.0, 0.0, FIRE_HOT, 8);
                        c.sound(SoundEvents.f_11705_, 1.8f, 0.45f);
                    })
                    .on(44, c -> Bursts.flash(c.level(), Bursts.muzzle(c.caster()), 5.0, 0.0, FIRE_HOT, 7))
                    .play();
        }
    },
    SUNBEAM {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        c.sound(SoundEvents.f_11736_, 1.4f, 0.9f);
                        // SUNBEAM is a holy counterpart of CATACLYSM with a narrower 2.3 width, a
                        // 46 reach, charge(12) matched by the sound at tick 12, and a 0.18 damage
                        // share.
                        Bursts.beam(c.level(), c.caster(), Bursts.muzzle(c.caster()),
                                        BeamStyle.TORRENT, SurgePalette.HOLY,
                                        c.yaw(), c.caster().m_146909_())
                                .width(2.3f).reach(46f).travel(2.6f).charge(12).lifetime(44)
                                .hits(c.caster(), c.damage() * 0.18f, 3)
                                .onTick(p -> Bursts.sphere(c.level(), p, 1.8, ParticleTypes.f_123810_, 16, 0.32))
                                .spawn();
                    })
                    .on(12, c -> c.sound(SoundEvents.f_11739_, 1.6f, 0.8f))
                    .play();
        }
    },
    SPIRIT_ORB {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        // The consume burst at tick 0 gives three ticks of lead before the orb is
                        // launched.
                        Bursts.consume(c.level(), c.up(1.5), 6.0, ParticleTypes.f_123760_, 60, 10);
                        c.sound(SoundEvents.f_215772_, 1.3f, 0.6f);
                    })
                    .on(3, c -> {
                        // The orb stops on its first hit and deals 1.2 of the damage. While
                        // travelling it pulls targets within 7.0 toward each point.
                        Bursts.surge(c.level(), c.up(1.5), SurgeShape.NONE, SurgePalette.VOID,
                                        c.yaw(), c.caster().m_146909_(), 0.6f)
                                .body(SurgeBody.COLLAPSING, 1705520, 1.15f, 0.35f).radius(1.0f, 0.4f).lifetime(56)
                                .stopOnHit().hits(c.caster(), c.damage() * 1.2f)
                                .onTravel(p -> Bursts.pullIn(c.level(), c.caster(), p, 7.0, 0.28))
                                .onImpact(p -> {
                                    // The impact adds a 0.9 blast over 8.0 and a 10.0 knockOut, so
                                    // a direct hit can total 2.1 times the cast damage.
                                    Bursts.blast(c.level(), c.caster(), p, 8.0, ENDER_BRIGHT, ENDER_DEEP, c.damage() * 0.9f);
                                    Bursts.shell(c.level(), p, 0.5, 12.0, ENDER_BRIGHT, 1.0f, 14);
                                    Bursts.shockRing(c.level(), p, 1.0, 15.0, ENDER_MID, 3.2f, 20);
                                    Bursts.knockOut(c.level(), c.caster(), p, 10.0, 1.6, 0.8);
                                    Bursts.rays(c.level(), p, 1.4, 14.0, ENDER_BRIGHT, 0.04f, 18);
                                })
                                .spawn();
                        c.sound(SoundEvents.f_11913_, 1.2f, 0.7f);
                    })
                    .play();
        }
    },
    VOLLEY {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            Spectacle.at(level, caster, at, damage)
                    .on(0, c -> {
                        // The bolt shot moves at 1.55f with a small solid body, lasts 34 and stops
                        // on hit, dealing 1.1 of the damage.
                        Bursts.surge(c.level(), c.up(1.4), SurgeShape.NONE, SurgePalette.BOLT,
                                        c.yaw(), c.caster().m_146909_(), 1.55f)
                                .body(SurgeBody.SOLID, BOLT_PALE, 0.22f).radius(0.25f, 0.3f).lifetime(34).stopOnHit()
                                .hits(c.caster(), c.damage() * 1.1f)
                                .onImpact(p -> {
                                    // On impact, the blast adds 0.6 of the damage over 4.6, a bolt
                                    // strikes the point, and the sound plays at p rather than at
                                    // the caster.
                                    Bursts.blast(c.level(), c.caster(), p, 4.6, BOLT_PALE, BOLT_MID, c.damage() * 0.6f);
                                    Bursts.bolt(c.level(), p);
                                    Bursts.knockOut(c.level(), c.caster(), p, 5.0, 0.9, 0.5);
                                    Sfx.play(c.level(), p.f_82479_, p.f_82480_, p.f_82481_, SoundEvents.f_12089_,
                                            SoundSource.PLAYERS, 1.3f, 1.4f);
                                })
                                .spawn();
                        c.sound(SoundEvents.f_12517_, 1.2f, 1.2f);
                    })
                    .play();
        }
    },
    WAVE_OF_CINDERS {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // The five wave constants differ only in the integer passed to WaveVariant.of (11 to
            // 15). themedWave takes everything else from the variant.
            themedWave(level, caster, at, damage, WaveVariant.of(11));
        }
    },
    WAVE_OF_RIME {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            themedWave(level, caster, at, damage, WaveVariant.of(12));
        }
    },
    WAVE_OF_THE_VOID {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            themedWave(level, caster, at, damage, WaveVariant.of(13));
        }
    },
    WAVE_OF_GALES {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            themedWave(level, caster, at, damage, WaveVariant.of(14));
        }
    },
    WAVE_OF_THE_DEEP {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            themedWave(level, caster, at, damage, WaveVariant.of(15));
        }
    },
    FLAME_SPEAR {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // Only FLAME_SPEAR passes true for ignites, so only its impact runs m_20254_ on nearby
            // targets.
            blast(level, caster, at, damage, SurgePalette.FIRE, FIRE_HOT, FIRE_LOW, SoundEvents.f_11874_,
                    SoundEvents.f_11913_, ParticleTypes.f_123744_, true);
        }
    },
    FROST_SPEAR {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // The remaining spears share blast with their own palette, bright and deep colours,
            // sounds and trail, with ignites set to false.
            blast(level, caster, at, damage, SurgePalette.ICE, ICE_PALE, ICE_DEEP, SoundEvents.f_12473_,
                    SoundEvents.f_11983_, ParticleTypes.f_175821_, false);
        }
    },
    SPARK_SPEAR {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            blast(level, caster, at, damage, SurgePalette.BOLT, BOLT_PALE, BOLT_MID, SoundEvents.f_12520_,
                    SoundEvents.f_12089_, ParticleTypes.f_175830_, false);
        }
    },
    GRACE_SPEAR {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            blast(level, caster, at, damage, SurgePalette.HOLY, HOLY_PALE, HOLY_DEEP, SoundEvents.f_11687_,
                    SoundEvents.f_11739_, ParticleTypes.f_123810_, false);
        }
    },
    DREAD_SPEAR {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            blast(level, caster, at, damage, SurgePalette.VOID, ENDER_BRIGHT, ENDER_DEEP, SoundEvents.f_11852_,
                    SoundEvents.f_11913_, ParticleTypes.f_123760_, false);
        }
    },
    VORTEX_WHIRL {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // When Element.of returns NONE the storm falls back to the HOLY school, the same
            // fallback vortexSlam and vortexRing use.
            Element e = Element.of(caster);
            School school = e == Element.NONE ? School.HOLY : e.school();
            FlightSpec sp = SkillFx.spec(school, FlightSpec.Tier.MID, 1.3f, 12, 6);
            // This storm is centred on the caster's grounded position, not on the target, and
            // ignores damage entirely.
            Vec3 g = new Vec3(caster.m_20185_(), Bursts.groundNear(level, caster.m_20182_().m_82520_(0.0, 0.5, 0.0)),
                    caster.m_20189_());
            // The fixed (1, 0, 0) vector is passed regardless of facing, so the storm does not
            // turn with the caster.
            FlightPacket.storm(level, sp, g, new Vec3(1.0, 0.0, 0.0), 16, 3.0f, 1.5f, 0.0f, 14, 0.9f);
            Sfx.play(level, g.f_82479_, g.f_82480_, g.f_82481_, SoundEvents.f_144245_, SoundSource.PLAYERS, 1.0f, 1.4f);
        }
    },
    VORTEX_1 {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            // The ring count goes to vortexSlam, which clamps it to 1..3, so VORTEX_1 to VORTEX_3
            // give one, two and three landings.
            vortexSlam(level, caster, at, damage, 1);
        }
    },
    VORTEX_2 {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            vortexSlam(level, caster, at, damage, 2);
        }
    },
    VORTEX_3 {
        @Override public void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage) {
            vortexSlam(level, caster, at, damage, 3);
        }
    };

    /**
     * Passed to withSize on every vortexSlam spec, so all landings share this size whatever their
     * tier.
     */
    private static final float VORTEX_EXPLOSION_SIZE = 2.5f;
    /**
     * The value passed to Spectacle.thin by the heavy timelines and by vortices.
     */
    static final double HEAVY_THIN = 0.65;
    /**
     * The tick spacing between rings in vortices.
     */
    static final int VORTEX_GAP = 3;
    /**
     * The base ring radius; vortexRing multiplies it by VORTEX_STEP to the power of step, giving
     * 2.25, 3.195 and about 4.54 for steps 0 to 2.
     */
    static final double VORTEX_RADIUS = 2.25;
    static final double VORTEX_STEP = 1.42;
    /**
     * The default roll in degrees for the moonveil crescent waves, passed through moonveilFor and
     * WIND_ARC.
     */
    static final float MOONVEIL_ROLL = 90.0f;
    /**
     * Integer colours handed to Bursts and surge helpers, grouped by palette prefix and used in
     * bright and deep pairs.
     */
    static final int DUST_PALE = 13154202;
    static final int DUST_DEEP = 9075299;
    static final int DUST_HOT = 16764554;
    static final int WIND_PALE = 15266544;
    static final int WIND_DEEP = 10467508;
    static final int DEATH_BRIGHT = 16742972;
    static final int DEATH_RED = 12851754;
    static final int DEATH_BLACK = 525322;
    static final int FIRE_HOT = 16765514;
    static final int FIRE_MID = 16742942;
    static final int FIRE_LOW = 14694920;
    static final int ICE_PALE = 14677503;
    static final int ICE_BRIGHT = 10479871;
    static final int ICE_DEEP = 5217512;
    static final int BOLT_PALE = 15267583;
    static final int BOLT_MID = 9095423;
    static final int HOLY_PALE = 16774354;
    static final int HOLY_GOLD = 15774761;
    static final int HOLY_DEEP = 12153870;
    static final int MOON_PALE = 12575999;
    static final int MOON_MID = 7317736;
    static final int BLOOD_BRIGHT = 16730698;
    static final int BLOOD_MID = 13114922;
    static final int BLOOD_DEEP = 7212052;
    static final int ENDER_BRIGHT = 14723327;
    static final int ENDER_MID = 11816191;
    static final int ENDER_DEEP = 7217064;
    /**
     * Indexed 0 to 3 by WITHER_GYRE; its slash loop picks entries 0 and 1 by i.
     */
    static final int[] SCULK_RAMP = {4188360, 2476248, 1939172, 1398984};

    /**
     * Queues one landing per ring on a Spectacle anchored at the grounded target, each later
     * landing heavier, then plays it.
     */
    static void vortexSlam(ServerLevel level, LivingEntity caster, Vec3 at, float damage, int rings) {
        Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0.0, 0.5, 0.0)), at.f_82481_);
        Spectacle.Builder sc = Spectacle.at(level, caster, g, damage);
        // One landing per ring, clamped to 1..3, each five ticks apart and heavier than the last.
        for (int k = 0; k < Math.max(1, Math.min(3, rings)); k++) {
            // n copies the loop counter because lambdas can only capture effectively final locals.
            int n = k;
            sc.on(k * 5, c -> {
                // Size grows 1.2, 1.6, 2.0, and the tier is LARGE only for the first landing. The
                // spec's two integers rise 18, 26, 34 and 8, 10, 12.
                float size = 1.2f + 0.4f * n;
                // Element is looked up inside the lambda, so each landing uses the caster's
                // element at its own tick, not at cast time.
                Element e = Element.of(caster);
                FlightSpec sp = SkillFx.spec(e == Element.NONE ? School.HOLY : e.school(),
                        n == 0 ? FlightSpec.Tier.LARGE : FlightSpec.Tier.HUGE, size, 18 + 8 * n, 8 + 2 * n)
                        .withSize(VORTEX_EXPLOSION_SIZE);
                FlightPacket.landing(level, sp, g.m_82520_(0.0, 0.5 + 0.2 * n, 0.0), new Vec3(0.0, 1.0, 0.0), false);
                // The hit radius grows 2.4, 3.2, 4.0 and the damage factor 0.55, 0.65, 0.75, for
                // up to 1.95 times the damage over three landings.
                Bursts.hit(level, caster, g.m_82520_(0.0, 0.6, 0.0), 2.4 + 0.8 * n, damage * (0.55f + 0.1f * n));
                Sfx.play(level, g.f_82479_, g.f_82480_, g.f_82481_, SoundEvents.f_11699_, SoundSource.PLAYERS, 1.2f,
                        1.1f + n * 0.15f);
                // Volume rises 1.0, 1.2, 1.4 as pitch drops 1.2, 1.05, 0.9, so later landings
                // sound heavier.
                Sfx.play(level, g.f_82479_, g.f_82480_, g.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS,
                        1.0f + 0.2f * n, 1.2f - 0.15f * n);
            });
        }
        sc.play();
    }

    /**
     * Runs vortexRing for steps 0 to rings - 1, VORTEX_GAP ticks apart, each inside a
     * StaggerContext label.
     */
    static void vortices(ServerLevel level, LivingEntity caster, Vec3 at, float damage, int rings) {
        Spectacle.at(level, caster, at, damage).thin(HEAVY_THIN)
                .repeat(0, rings, VORTEX_GAP,
                        (c, step) -> StaggerContext.with(rings >= 3 && step == rings - 1 ? "slam" : "long", () -> {
                            vortexRing(c, step);
                            // The block passed to StaggerContext.with must produce a value, so it
                            // returns null after drawing the ring.
                            return null;
                        }))
                .play();
    }

    /**
     * Draws one expanding ring at step; the landing happens only at step 0, and later steps add
     * wider surge rings and hits.
     */
    static void vortexRing(Spectacle.Ctx c, int step) {
        // r is 2.25 at step 0, 3.195 at step 1 and about 4.54 at step 2.
        double r = VORTEX_RADIUS * Math.pow(VORTEX_STEP, step);
        Element e = Element.of(c.caster());
        School school = e == Element.NONE ? School.HOLY : e.school();
        // The spec's size grows 0.3 per step from 1.2 under the caster's school.
        FlightSpec sp = SkillFx.spec(school, FlightSpec.Tier.LARGE, 1.2f + 0.3f * step, 16, 6);
        Vec3 g = new Vec3(c.at().f_82479_, Bursts.groundNear(c.level(), c.at().m_82520_(0.0, 0.5, 0.0)),
                c.at().f_82481_);
        if (step == 0) {
            FlightPacket.landing(c.level(), sp, g.m_82520_(0.0, 0.4, 0.0), new Vec3(0.0, 1.0, 0.0), false);
        }
        // Surge count rises 8, 12, 16, keeping the spacing along the circumference roughly even as
        // r grows.
        int n = 8 + step * 4;
        for (int i = 0; i < n; i++) {
            // Evenly spaced around the ring with a little jitter.
            double a = i * Math.PI * 2.0 / n + (c.level().f_46441_.m_188500_() - 0.5) * 0.3;
            Vec3 at = g.m_82520_(Math.cos(a) * r, 0.0, Math.sin(a) * r);
            // Each surge point gets its own groundNear probe, so points on a slope or step follow
            // the terrain instead of g's height.
            Vec3 site = new Vec3(at.f_82479_, Bursts.groundNear(c.level(), at.m_82520_(0.0, 0.5, 0.0)), at.f_82481_);
            FlightPacket.surge(c.level(), sp, site, 2, 5, 4, 0.8f + 0.2f * step);
        }
        Bursts.shatter(c.level(), g, r, 10 + step * 5, 0.4);
        // hitStill reaches 1.15 times the ring radius, for example 2.5875 at step 0, always at
        // 0.55 of the damage.
        Bursts.hitStill(c.level(), c.caster(), g.m_82520_(0.0, 0.6, 0.0), r * 1.15, c.damage() * 0.55f);
        // The slam sound scales 0.9, 0.75, 0.6 over steps 0 to 2, dropping 0.15 per step.
        Sfx.moment(c.level(), g, SkillFx.family(school), Sfx.Moment.SLAM, 0.9f - step * 0.15f);
    }

    /**
     * A particle-only ring built from Bursts shapes in holy colours; it scales by the same r as
     * vortexRing.
     */
    static void vortexRingOld(Spectacle.Ctx c, int step) {
        double r = VORTEX_RADIUS * Math.pow(VORTEX_STEP, step);
        // Step 0 uses HOLY_PALE as the dome colour and every later step HOLY_GOLD. Lifetime grows
        // 16, 20, 24.
        int bright = step == 0 ? HOLY_PALE : HOLY_GOLD;
        int life = 16 + step * 4;
        Bursts.vortex(c.level(), c.at(), r * 1.05, HOLY_PALE, 0.34f - step * 0.05f, life);
        Bursts.shockRing(c.level(), c.at(), r * 0.25, r, HOLY_PALE, (float) r * 0.45f, life);
        Bursts.roughRing(c.level(), c.at(), r * 0.15, r * 0.82, HOLY_DEEP, (float) r * 0.35f, life - 2);
        Bursts.dome(c.level(), c.at(), r * 0.2, r * 0.92, bright, 0.42f, life);
        Bursts.pillar(c.level(), c.at(), r * 0.16, 3.4 + step * 1.4, HOLY_PALE, life);
        Bursts.rays(c.level(), c.at(), r * 0.3, 5.0 + step * 1.6, HOLY_GOLD, 0.05f, life);
        Bursts.disc(c.level(), c.at(), r, ParticleTypes.f_123810_, 26 + step * 10, 0.34);
        Bursts.ring(c.level(), c.at(), r * 0.9, ParticleTypes.f_123810_, 2.0, 0.16, 0.42);
        Bursts.shatter(c.level(), c.at(), r, 14 + step * 6, 0.45);
        Bursts.hitStill(c.level(), c.caster(), c.at(), r * 1.15, c.damage() * 0.55f);
        // Both pitches fall with step, 0.22 and 0.2 per step.
        c.sound(SoundEvents.f_11739_, 1.3f, 1.5f - step * 0.22f);
        c.sound(SoundEvents.f_11913_, 0.9f, 1.5f - step * 0.2f);
    }

    /**
     * Maps a surge palette to the school used for spear specs and shots; palettes without a case,
     * such as MOON, WIND or DEATH, fall to GLINT.
     */
    static School schoolOf(SurgePalette palette) {
        School school;
        switch (palette) {
            case FIRE:
                school = School.FIRE;
                break;
            case ICE:
                school = School.FROST;
                break;
            case BOLT:
                school = School.LIGHTNING;
                break;
            case HOLY:
                school = School.HOLY;
                break;
            case VOID:
                // VOID maps to GRAVITY, not to a separate void school.
                school = School.GRAVITY;
                break;
            default:
                school = School.GLINT;
                break;
        }
        return school;
    }

    /**
     * Draws a crater at target scaled by k (1.0 from METEOR, 1.2 from PYRE), then knocks out, hits
     * and applies m_20254_ near the centre.
     */
    static void meteorImpact(Spectacle.Ctx c, Vec3 target, float k) {
        // The spec's second integer is Math.round(34k): 34 for k = 1.0 and 41 for k = 1.2 (40.8
        // rounded).
        SkillFx.burst(c.level(), SkillFx.spec(School.FIRE, FlightSpec.Tier.HUGE, 2.2f * k,
                        Math.round(34.0f * k), 10), target.m_82520_(0.0, 0.3, 0.0), new Vec3(0.0, 1.0, 0.0));
        FlightPacket.pillar(c.level(), target, 4.2f * k);
        Bursts.flash(c.level(), target.m_82520_(0.0, 1.2, 0.0), 14.0 * k, 1.2, 16773824, 7);
        Bursts.dome(c.level(), target, 0.8, 10.0 * k, FIRE_MID, 0.80f, 15);
        Bursts.shockRing(c.level(), target, 0.6, 12.0 * k, FIRE_LOW, 2.6f, 17);
        Bursts.cracks(c.level(), target, 8.0 * k, FIRE_HOT, 40, true);
        VfxDensity.send(c.level(), ParticleTypes.f_123812_, target.f_82479_, target.f_82480_ + 1.0, target.f_82481_, 2,
                1.6 * k, 0.5, 1.6 * k, 0.0);
        // The sphere count is Math.round(110k), 110 or 132, so particle counts scale with k just
        // as the radii do.
        Bursts.sphere(c.level(), target.m_82520_(0.0, 1.4, 0.0), 2.2 * k, ParticleTypes.f_123744_,
                Math.round(110.0f * k), 0.90);
        // The vents: fire that keeps climbing after the stone stops.
        for (int i = 0; i < 9; i++) {
            double angle = (i / 9.0) * Math.PI * 2.0 + 0.3;
            // Vent radii cycle 2.0, 4.1, 6.2 times k with i mod 3, placed 40 degrees apart with a
            // 0.3 radian offset.
            double r = (2.0 + (i % 3) * 2.1) * k;
            Vec3 vent = target.m_82520_(Math.cos(angle) * r, 0.0, Math.sin(angle) * r);
            // r/k undoes the scaling, so the heights are 4.5, 3.45 and 2.4 times k, and inner
            // vents stand tallest.
            Bursts.pillar(c.level(), vent, 0.5, (5.5 - r / k * 0.5) * k, FIRE_MID, 22);
            VfxDensity.send(c.level(), ParticleTypes.f_123756_, vent.f_82479_, vent.f_82480_ + 0.4, vent.f_82481_, 5,
                    0.3, 0.2, 0.3, 0.0);
        }
        Bursts.knockOut(c.level(), c.caster(), target, 10.0 * k, 1.0, 0.6);
        // The crater hit covers 10k at 1.2 of the damage. m_20254_(6) then applies only within the
        // smaller 6k radius.
        Bursts.hit(c.level(), c.caster(), target, 10.0 * k, c.damage() * 1.2f);
        for (LivingEntity hit : Bursts.targets(c.level(), c.caster(), target, 6.0 * k)) hit.m_20254_(6);
        c.sound(SoundEvents.f_11913_, 1.8f, 0.5f);
        c.sound(SoundEvents.f_11892_, 1.2f, 0.7f);
    }

    /**
     * Lingering smoke and rings for one aftermath step at crater; callers drive step from 0 up.
     */
    static void meteorAftermath(Spectacle.Ctx c, Vec3 crater, int step, float k) {
        // The smoke column rises 0.35 per step above the crater.
        VfxDensity.send(c.level(), ParticleTypes.f_123755_, crater.f_82479_, crater.f_82480_ + 0.6 + step * 0.35,
                crater.f_82481_, 5, 0.9 * k, 0.3, 0.9 * k, 0.015);
        VfxDensity.send(c.level(), ParticleTypes.f_123777_, crater.f_82479_, crater.f_82480_ + 0.4, crater.f_82481_, 2,
                1.6 * k, 0.2, 1.6 * k, 0.005);
        // The ring widens 0.8k per step, from 2.0k at step 0.
        Bursts.ring(c.level(), crater, (2.0 + step * 0.8) * k, ParticleTypes.f_123755_, 0.5, 0.06, 0.03);
        // The ground disc appears only on steps 0 to 3 and stops for later steps.
        if (step < 4) Bursts.disc(c.level(), crater, 5.0 * k, ParticleTypes.f_175834_, 10, 0.05);
    }

    /**
     * Fires one spear shot at tick 0 from the caster's muzzle. The impact callback handles the
     * snap damage, optional ignition and the impact sound.
     */
    static void blast(ServerLevel level, LivingEntity caster, Vec3 at, float damage, SurgePalette palette, int bright,
            int deep, SoundEvent launchSound, SoundEvent impactSound, ParticleOptions trail, boolean ignites) {
        Spectacle.at(level, caster, at, damage).on(0, c -> {
            School school = schoolOf(palette);
            Vec3 from = Bursts.muzzle(c.caster());
            // Direction is built from the caster's m_146909_() and c.yaw() at the moment tick 0
            // runs.
            Vec3 dir = Vec3.m_82498_(c.caster().m_146909_(), c.yaw());
            // The shot itself carries the full damage at 2.6f speed up to 52.0. The snap at the
            // impact point adds 0.35 more over 2.4.
            SkillFx.shot(c.level(), c.caster(), SkillFx.spear(school), from, dir, 2.6f, 52.0, c.damage() * 1.0f, p -> {
                Bursts.snap(c.level(), c.caster(), p, 2.4, bright, deep, c.damage() * 0.35f);
                // Ignition uses the same 2.4 radius as the snap, so every target caught by the
                // splash is also given m_20254_(5).
                if (ignites) {
                    for (LivingEntity target : Bursts.targets(c.level(), c.caster(), p, 2.4)) {
                        target.m_20254_(5);
                    }
                }
                Sfx.play(c.level(), p.f_82479_, p.f_82480_, p.f_82481_, impactSound, SoundSource.PLAYERS, 1.4f, 0.9f);
            });
            c.sound(launchSound, 1.2f, 1.0f);
        }).play();
    }

    /**
     * Spawns one ice lance beam, moved sideways by side blocks when side is non-zero.
     */
    static void iceLance(Spectacle.Ctx c, double side) {
        Vec3 from = Bursts.muzzle(c.caster());
        if (side != 0.0) {
            double rad = Math.toRadians(c.yaw());
            // (cos yaw, sin yaw) is perpendicular to the forward vector (-sin yaw, cos yaw) used
            // in themedWave, so the offset moves the muzzle left or right without moving it
            // forward.
            from = from.m_82520_(Math.cos(rad) * side, 0.0, Math.sin(rad) * side);
        }
        Bursts.beam(c.level(), c.caster(), from, BeamStyle.LANCE, SurgePalette.ICE, c.yaw(), c.caster().m_146909_())
                .width(0.52f).reach(44.0f).travel(2.6f).lifetime(26).hits(c.caster(), c.damage() * 0.16f, 3)
                .onTick(p -> {
                    Bursts.sphere(c.level(), p, 1.0, ParticleTypes.f_175821_, 10, 0.2);
                    // Adds freezing, capped a little past the fully-frozen threshold.
                    for (LivingEntity target : Bursts.targets(c.level(), c.caster(), p, 2.0)) {
                        // For example, with m_146891_() at 100 and m_146888_() at 140, the new
                        // value is min(160, 200) = 160. At 190 it becomes min(250, 200) = 200.
                        target.m_146917_(Math.min(target.m_146891_() + 60, target.m_146888_() + 60));
                    }
                })
                .spawn();
    }

    /**
     * Adds a TravellingWave to EffectTicker at tick 0 and plays the variant's impact sound. The
     * wave then runs on its own, outside the Spectacle.
     */
    static void themedWave(ServerLevel level, LivingEntity caster, Vec3 at, float damage, WaveVariant variant) {
        Spectacle.at(level, caster, at, damage).on(0, c -> {
            double rad = Math.toRadians(c.yaw());
            // Forward is (-sin yaw, 0, cos yaw) from the caster's yaw. The wave starts 1.5 ahead
            // of caster.m_20182_(), not at the target point.
            Vec3 forward = new Vec3(-Math.sin(rad), 0.0, Math.cos(rad));
            // The wave receives the raw cast damage, a damage source from Bursts.damage, and the
            // variant's trail block.
            EffectTicker.add(new TravellingWave(c.level(), c.caster(), Bursts.damage(c.caster()), c.damage(),
                    c.caster().m_20182_().m_82549_(forward.m_82490_(1.5)), forward, variant.trail().block(), variant));
            WaveSounds.impact(c.level(), c.caster().m_20182_(), variant.soundStyle());
        }).play();
    }

    /**
     * Spawns one crescent wave in the given palette along the caster's yaw. It hits for 1.15 of
     * the damage, and its impact adds a 0.5 blast.
     */
    static void moonveil(ServerLevel level, LivingEntity caster, Vec3 at, float damage, SurgePalette palette,
            int bright, int deep, float roll, SoundEvent chime, float pitch) {
        Spectacle.at(level, caster, at, damage).on(0, c -> {
            Bursts.wave(c.level(), c.up(1.2), c.yaw(), palette).heading(c.yaw(), 0.0f, 1.3f).radius(1.3f, 3.4f)
                    .span(1.45f).lifetime(34).roll(roll).hits(c.caster(), c.damage() * 1.15f)
                    .onImpact(p -> Bursts.blast(c.level(), c.caster(), p, 3.2, bright, deep, c.damage() * 0.5f))
                    .spawn();
            c.sound(chime, 1.5f, pitch);
        }).play();
    }

    /**
     * Chooses palette, colours, chime and pitch for a moonveil-family Art. Any constant without
     * its own case, MOONVEIL included, gets the MOON set at pitch 0.65.
     */
    public static void moonveilFor(ServerLevel level, LivingEntity caster, Vec3 at, float damage, Art which,
            float rollDegrees) {
        switch (which) {
            case MOONVEIL_FIRE:
                moonveil(level, caster, at, damage, SurgePalette.FIRE, FIRE_HOT, FIRE_LOW, rollDegrees,
                        SoundEvents.f_11874_, 0.90f);
                break;
            case MOONVEIL_ICE:
                moonveil(level, caster, at, damage, SurgePalette.ICE, ICE_PALE, ICE_DEEP, rollDegrees,
                        SoundEvents.f_12473_, 0.80f);
                break;
            case MOONVEIL_BOLT:
                moonveil(level, caster, at, damage, SurgePalette.BOLT, BOLT_PALE, BOLT_MID, rollDegrees,
                        SoundEvents.f_12520_, 0.90f);
                break;
            case MOONVEIL_HOLY:
                moonveil(level, caster, at, damage, SurgePalette.HOLY, HOLY_PALE, HOLY_DEEP, rollDegrees,
                        SoundEvents.f_11687_, 0.80f);
                break;
            case MOONVEIL_VOID:
                moonveil(level, caster, at, damage, SurgePalette.VOID, ENDER_BRIGHT, ENDER_DEEP, rollDegrees,
                        SoundEvents.f_11852_, 0.70f);
                break;
            default:
                moonveil(level, caster, at, damage, SurgePalette.MOON, MOON_PALE, MOON_MID, rollDegrees,
                        SoundEvents.f_144243_, 0.65f);
                break;
        }
    }

    /**
     * Runs this Art once for a caster aimed at a point with a base damage. Spectacle-based
     * constants queue their steps and return before those steps run.
     */
    public abstract void cast(ServerLevel level, LivingEntity caster, Vec3 at, float damage);
}
