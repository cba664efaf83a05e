/*
 * Runs a weapon skill for a non-player caster on the server; only "VACUUM" is handled. It marks
 * the caster, spawns a wind arc when the caster's element has no morph for the vacuum slash, then
 * starts the elemental cast.
 */
package com.bk.arts.portable;

import com.bk.arts.vfx.effect.ArtOrigin;
import com.bk.arts.vfx.effect.Element;
import com.bk.arts.vfx.effect.ElementalArts;
import com.bk.arts.vfx.effect.InfusedArts;
import com.bk.arts.vfx.effect.Morphs;
import com.bk.arts.vfx.flight.School;
import com.bk.arts.vfx.flight.SkillFx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class NpcWeaponSkills {

    private NpcWeaponSkills() {
    }

    public static void contact(LivingEntity caster, String skill) {
        // Returns at once unless caster.m_6084_() is true and the caster's level is a ServerLevel,
        // so effects are only spawned on the server.
        if (!caster.m_6084_() || !(caster.m_9236_() instanceof ServerLevel level)) return;
        if (!"VACUUM".equals(skill)) return;

        // Damage is the caster's value for Attributes.f_22281_ and drives both the fallback arc
        // and the elemental cast.
        float damage = (float) caster.m_21133_(Attributes.f_22281_);
        Morphs.Skill morph = Morphs.Skill.VACUUM_SLASH;
        InfusedArts.mark(caster);

        // Without an elemental morph, a plain wind arc stands in for the effect.
        if (Morphs.of(morph, Element.of(caster)) == Morphs.Type.NONE) {
            // The arc starts from the blade point at 1.8 and deals 60% of damage, so a value of 10
            // gives 6.
            SkillFx.arcFor(level, caster, School.WIND,
                    ArtOrigin.blade(caster, 1.8, 0.0),
                    caster.m_20154_(), 0.0F, damage * 0.6F);
        }

        ElementalArts.look(caster, morph);
        // This step runs whether or not the fallback arc was spawned; the cast is passed to
        // castFrom as a callback with the blade point, and itself uses the ground origin and full
        // damage.
        ArtOrigin.castFrom(ArtOrigin.blade(caster, 1.8, 0.0), () -> ElementalArts.cast(level, caster,
                ArtOrigin.ground(caster), damage, morph, 0.0F));
    }
}
