package com.bk.arts.compat;

import static com.bk.arts.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.art.ArtAnimations;
import com.bk.arts.art.CrucibleQuake;
import com.bk.arts.art.WeaponSkillAnimations;
import com.bk.arts.vfx.ArtEffects;
import com.bk.arts.vfx.effect.Bursts;
import com.bk.arts.vfx.effect.InfusedArts;
import com.bk.arts.vfx.effect.Morphs;
import com.epicfightaddon.api.AnimationPoiseBonuses;
import com.epicfightaddon.api.AnimationPoiseBonuses.Bonus;
import com.epicfightaddon.api.ExternalHitPoise;
import com.epicfightaddon.api.ExternalHitPoise.Billing;
import com.epicfightaddon.api.PoiseAttackMultipliers;
import com.epicfightaddon.api.StaggerReactions;
import com.epicfightaddon.api.StanceAttackMultipliers;

import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Poise &amp; Stance bonuses with that mod loaded. */
class PoiseArtBonusesTest {
    @BeforeEach
    void setUp() {
        start("epicfight_poise");
    }

    /** Each clip carries its bonus less the fixed cut (never below zero), and its multipliers. */
    @Test
    void clipsCarryBonusLessTheCut() {
        assertEquals(new Bonus(440, true), AnimationPoiseBonuses.bonusOf(ArtAnimations.STOMP_BRACE.registryName()));
        assertEquals(new Bonus(440, true), AnimationPoiseBonuses.bonusOf(ArtAnimations.STOMP_ATTACK.registryName()));
        // A bonus smaller than the cut comes out as zero, not negative.
        assertEquals(new Bonus(0, false), AnimationPoiseBonuses.bonusOf(WeaponSkillAnimations.ELEMENTAL_SPEW.registryName()));
        assertEquals(3.5, PoiseAttackMultipliers.multiplierOf(ArtAnimations.KATANA_STANCE_ATTACK2.registryName()));
        assertEquals(1.6, StanceAttackMultipliers.multiplierOf(WeaponSkillAnimations.ELEMENTAL_STRIKE.registryName()));
    }

    /** A scheduled art effect bills poise and stance with the reaction staged when it was cast; the quake knocks down. */
    @Test
    void effectHitsBillWithTheStagedReaction() {
        Zombie hit = mob(2);
        // Staged only around the schedule and cleared before the hit lands, so billing must use
        // what was staged at cast time.
        StaggerReactions.setCurrent(player, "slam");
        ArtEffects.schedule(player, "WAVE_OF_CINDERS", 1.0F, 2, 1.0);
        StaggerReactions.setCurrent(player, null);
        tick(30);
        Billing b = ExternalHitPoise.billed(hit);
        assertTrue(hit.getHealth() < hit.getMaxHealth());
        assertEquals("slam", b.reaction);
        assertTrue(b.poise > 0 && b.stance > 0);

        Zombie quaked = mob(-3);
        // Turned to face the zombie three blocks behind.
        player.setYRot(180F);
        CrucibleQuake.erupt(EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class));
        assertEquals("knockdown", ExternalHitPoise.billed(quaked).reaction);
    }

    /** While the caster is infusing, its effect hits bill poise as if the steel had dealt the whole damage. */
    @Test
    void infusionScalesBillingBySteelPoise() {
        Zombie z = mob(2);
        Bursts.hit(server.overworld(), player, z.m_20182_(), 1.0, 1F);
        // Baseline: poise billed for one plain hit of 1.
        double whole = ExternalHitPoise.billed(z).poise;
        InfusedArts.mark(player);
        Bursts.hit(server.overworld(), player, z.m_20182_(), 1.0, InfusedArts.spellShare(1F, Morphs.Type.BLAST));
        // Billing adds up: the infused hit, though given only a spell share, bills the same as the
        // whole first hit, so the total reads 2 × whole.
        assertEquals(whole, ExternalHitPoise.billed(z).poise - whole, 1e-6);
    }
}
