package com.bk.arts.vfx;

import com.bk.arts.vfx.effect.ArtOrigin;
import com.bk.arts.vfx.effect.Spectacle;
import com.bk.arts.vfx.flight.School;
import com.bk.arts.vfx.flight.SkillFx;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Light gathering onto the blade before an art is thrown from it. */
public final class BladeGather {
    private BladeGather() {}

    /**
     * From {@code startTick} until tick {@code endTick} (counted from now), motes
     * of the school's light fly in to the caster's blade from a shell that
     * closes on it. {@code school} is a lower-case key such as {@code "fire"}
     * or {@code "ender"}; {@code "white"} gathers plain white light.
     */
    public static void start(LivingEntity caster, String school, int startTick, int endTick) {
        // Without a caster or off a ServerLevel nothing is scheduled, so client-side calls do
        // nothing.
        if (caster == null || !(caster.m_9236_() instanceof ServerLevel level)) return;
        SimpleParticleType mote = light(school);
        // An end at or before the start still gives a one-tick span and keeps k / span finite.
        int span = Math.max(1, endTick - startTick);
        Spectacle.at(level, caster, caster.m_20182_(), 0).repeat(startTick, span, 1, (c, k) -> {
            // Returns from this tick only; the next tick checks again.
            if (!caster.m_6084_()) return;
            Vec3 blade = ArtOrigin.blade(caster, 1.6, 0.1);
            // The shell shrinks with k: 0.4 + 1.6 × 1 = 2.0 at k = 0, down to 0.4 at k = span.
            double shell = 0.4 + 1.6 * (1 - (double) k / span);
            for (int i = 0; i < 4; i++) {
                Vec3 d = new Vec3(level.f_46441_.m_188500_() - 0.5, level.f_46441_.m_188500_() - 0.5,
                        level.f_46441_.m_188500_() - 0.5);
                // A random offset too near zero gets a fixed upward direction, so every mote has
                // one.
                d = (d.m_82556_() < 1e-6 ? new Vec3(0, 1, 0) : d.m_82541_()).m_82490_(shell);
                Vec3 from = blade.m_82549_(d);
                // count 0: one mote flying in at a quarter of the shell a tick
                VfxDensity.send(level, mote, from.f_82479_, from.f_82480_, from.f_82481_, 0,
                        -d.f_82479_ * 0.25, -d.f_82480_ * 0.25, -d.f_82481_ * 0.25, 1.0);
            }
        }).play();
    }

    private static SimpleParticleType light(String school) {
        // The null check keeps the switch from throwing; a null school reaches the default branch.
        return switch (school == null ? "" : school) {
            case "white" -> School.HOLY.glow;
            case "ender" -> School.GRAVITY.glow;
            case "eldritch" -> School.DARK.glow;
            case "evocation" -> School.GLINT.glow;
            default -> SkillFx.schoolByKey(school).glow;
        };
    }
}
