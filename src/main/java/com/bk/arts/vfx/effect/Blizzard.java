package com.bk.arts.vfx.effect;

import com.bk.arts.vfx.Sfx;
import com.bk.arts.vfx.VfxDensity;
import com.bk.arts.vfx.VfxPoise;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** A spinning spiral of snow around a centre that freezes, slows and periodically damages those inside. */
public class Blizzard implements TickingEffect {

    /**
     * Total life in ticks; tick() reports done once age reaches 70.
     */
    private static final int DURATION = 70;
    private static final int DAMAGE_EVERY = 12; // how often a caught foe takes the hit
    private static final int FLAKES = 26;

    private static final int ARMS = 3;          // three bands spinning together
    private static final double SPIN = 0.28;    // radians per tick — how fast the storm turns

    private final ServerLevel level;
    private final LivingEntity caster;
    private final Vec3 centre;
    private final double radius;
    private final float damage;
    private int age;

    // Ground height per block column, sampled once per column.
    private final Map<Long, Double> groundByColumn = new HashMap<>();

    private double ground(double x, double z) {
        long key = ((long) Math.floor(x) >> 0 << 32)
                ^ ((long) Math.floor(z) & 0xFFFFFFFFL);
        Double cached = groundByColumn.get(key);
        if (cached != null) {
            return cached;
        }
        double y = Bursts.groundNear(level, new Vec3(x, centre.f_82480_, z));
        groundByColumn.put(key, y);
        return y;
    }

    public Blizzard(ServerLevel level, LivingEntity caster, Vec3 centre, double radius, float damage) {
        this.level = level;
        this.caster = caster;
        this.centre = centre;
        this.radius = radius;
        this.damage = damage;
        // Opening gust.
        Sfx.play(level, centre.f_82479_, centre.f_82480_, centre.f_82481_,
                SoundEvents.f_144205_, SoundSource.PLAYERS, 1.4F, 0.7F);
    }

    @Override
    public boolean tick() {
        age++;
        // Rises as the spiral builds, holds at full turn, settles as it closes.
        double rise = Math.min(1.0, age / 10.0);
        // rise reaches 1 at age 10 and settle falls from 1 at age 58 to 0 at age 70, so full
        // strength holds from 10 to 58.
        double settle = Math.min(1.0, (DURATION - age) / 12.0);
        double strength = rise * settle;
        // Since age starts at 1, rise is never 0; strength reaches 0 only at age 70, the same
        // point the final return ends the effect.
        if (strength <= 0) {
            return true;
        }
        double phase = age * SPIN;
        // Three arms turning as one.
        for (int arm = 0; arm < ARMS; arm++) {
            // The arms sit 2π/3, about 2.09 radians, apart.
            double armPhase = phase + arm * (2 * Math.PI / ARMS);
            // Paint each arm in eight steps so it reads as a sweep, not three separate pillars.
            for (int step = 0; step < 8; step++) {
                double along = step / 8.0;                   // 0 at the heart, 1 at the rim
                double angle = armPhase - along * 1.1;       // trailing drift
                // Reach runs from a quarter of the radius at step 0 to 0.25 + 0.875 × 0.75 ≈ 0.91
                // of it at step 7.
                double reach = radius * (0.25 + along * 0.75);
                double x = centre.f_82479_ + Math.cos(angle) * reach;
                double z = centre.f_82481_ + Math.sin(angle) * reach;
                // Up to 2.6 blocks above the ground under the flake.
                double y = Bursts.groundNear(level, new Vec3(x, centre.f_82480_, z)) + level.f_46441_.m_188500_() * 2.6;
                // Swept round with the vortex, falling slightly.
                double dx = -Math.sin(angle) * 0.35;
                double dz = Math.cos(angle) * 0.35;
                VfxDensity.send(level, ParticleTypes.f_175821_, x, y, z, 0, dx, -0.04, dz, 1.0);
            }
        }
        // A veil of snow over the whole field so it reads as snow, not bare wind.
        for (int i = 0; i < FLAKES / 5; i++) {
            // √ keeps the fall thick across the field rather than piled at the rim.
            double reach = Math.sqrt(level.f_46441_.m_188500_()) * radius;
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double x = centre.f_82479_ + Math.cos(angle) * reach;
            double z = centre.f_82481_ + Math.sin(angle) * reach;
            // Placed just above the ground under it.
            double y = Bursts.groundNear(level, new Vec3(x, centre.f_82480_, z)) + 0.2;
            VfxDensity.send(level, ParticleTypes.f_123790_, x, y, z, 2, 0.4, 0.3, 0.4, 0.01);
        }
        // The chill: those caught in it are frozen and slowed.
        for (LivingEntity target : Bursts.targets(level, caster, centre, radius)) {
            // Adds 40 a tick but is capped at 6 above m_146888_(), so standing in the storm keeps
            // the value there without piling up.
            target.m_146917_(Math.min(target.m_146891_() + 40, target.m_146888_() + 6));
            // Reapplied every tick for 25 ticks at amplifier 1, so the slow outlasts leaving the
            // field by up to 25 ticks.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 25, 1, false, false, true));
            // Hits land at ages 12, 24, 36, 48 and 60, five in all. The hit effect plays only when
            // the damage call reports success.
            if (age % DAMAGE_EVERY == 0 && target.m_6469_(Bursts.damage(caster), damage)) {
                VfxPoise.effectHit(target, caster, damage, "none", centre);
            }
        }
        // Recurring wind sound every 18 ticks.
        if (age % 18 == 0) {
            Sfx.play(level, centre.f_82479_, centre.f_82480_, centre.f_82481_,
                    SoundEvents.f_144205_, SoundSource.PLAYERS, 0.7F, 1.3F);
        }
        return age >= DURATION;
    }
}
