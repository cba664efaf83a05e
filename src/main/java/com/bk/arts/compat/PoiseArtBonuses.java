package com.bk.arts.compat;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.art.ArtAnimations;
import com.bk.arts.art.CrucibleAnimations;
import com.bk.arts.art.MoonAnimations;
import com.bk.arts.art.WeaponSkillAnimations;
import com.bk.arts.vfx.effect.InfusedArts;
import com.epicfightaddon.api.AnimationPoiseBonuses;
import com.epicfightaddon.api.PoiseAttackMultipliers;
import com.epicfightaddon.api.StanceAttackMultipliers;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

import yesman.epicfight.api.animation.AnimationManager;

/**
 * Teaches Poise & Stance how strong each of our art animations is.
 *
 * <p>This is reached <em>only</em> when Poise & Stance is installed. {@link #register}
 * reads {@code ModList} first and returns before {@link Registrar} is ever loaded,
 * which keeps {@code com.epicfightaddon.*} out of a Poise-less run. Keep references
 * to that API inside {@link Registrar}.
 *
 * <p>{@link #cut} subtracts the fixed per-swing cost from every bonus before it is
 * registered, never going below zero.
 *
 * <p><b>Tuning knobs at a glance</b> — kept in one block, apart from the
 * {@code bonus(...)} / {@code multiplier(...)} calls below.
 */
public final class PoiseArtBonuses {

    private static final String POISE_MOD_ID = "epicfight_poise";

    // ── Per-art poise bonuses (before cut) ─────────────────────────────────────
    private static final double STOMP_POISE = 500;
    private static final double THRUST_POISE = 100;
    private static final double VORTEX_POISE = 200;
    private static final double STANCE_POISE = 150;
    private static final double GROUNDSHATTER_POISE = 300;
    private static final double VACUUM_POISE = 150;
    private static final double MOON_POISE = 60;
    private static final double CRUCIBLE_POISE = 200;

    // ── Stance-attack multipliers ──────────────────────────────────────────────
    private static final double STANCE_ATTACK1_MULT = 2.5;
    private static final double STANCE_ATTACK2_MULT = 3.5;

    // ── Vacuum Slash multiplier ────────────────────────────────────────────────
    private static final double VACUUM_ATTACK_MULT = 1.5;

    /** The fixed cost subtracted from every poise bonus. */
    private static final double SKILL_POISE_CUT = 60;

    /** The bonus actually registered, once the fixed cost is subtracted. */
    static double cut(double poise) {
        return Math.max(0, poise - SKILL_POISE_CUT);
    }

    private PoiseArtBonuses() {}

    /** {@code true} only while Poise & Stance is present. The cheap side of the guard. */
    public static boolean poiseLoaded() {
        return ModList.get().isLoaded(POISE_MOD_ID);
    }

    /**
     * Register every art's bonus, but only when Poise & Stance is actually here.
     */
    public static void register() {
        if (!ModList.get().isLoaded(POISE_MOD_ID)) return;
        try {
            Registrar.run();
        } catch (LinkageError e) {
            BKWeaponArts.LOGGER.warn("Poise & Stance is installed but has no animation-bonus API ({})"
                    + " — the arts keep working, but their hyper armor is off. Update it to 3.3.0 or newer.", e.toString());
        }
    }

    /**
     * References {@code com.epicfightaddon.api.*} directly; it is only linked
     * once {@link #register} has confirmed the mod is present.
     */
    private static final class Registrar {

        static void run() {
            AnimationPoiseBonuses.registerBonus(ArtAnimations.STOMP_BRACE.registryName(),
                    cut(STOMP_POISE), true);
            AnimationPoiseBonuses.registerBonus(ArtAnimations.STOMP_ATTACK.registryName(),
                    cut(STOMP_POISE), true);
            bonus(ArtAnimations.IMPALING_THRUST, THRUST_POISE, false);
            bonus(ArtAnimations.VORTEX_PREPARE, VORTEX_POISE, true);
            bonus(ArtAnimations.VORTEX_ATTACK, VORTEX_POISE, true);
            bonus(ArtAnimations.GS_STANCE_ATTACK1, STANCE_POISE, true);
            bonus(ArtAnimations.GS_STANCE_ATTACK2, STANCE_POISE, true);
            bonus(ArtAnimations.GROUNDSHATTER, GROUNDSHATTER_POISE, true);
            bonus(ArtAnimations.VACUUM_SLASH, VACUUM_POISE, true);

            // Moon arts: hyper armor on.
            bonus(MoonAnimations.MOON_DASH_L_STEP, MOON_POISE, true);
            bonus(MoonAnimations.MOON_DASH_R_STEP, MOON_POISE, true);
            bonus(MoonAnimations.MOON_DASH_L_STAB, MOON_POISE, true);
            bonus(MoonAnimations.MOON_DASH_R_SLASH, MOON_POISE, true);
            bonus(MoonAnimations.MOON_U_CROSS, MOON_POISE, true);
            bonus(MoonAnimations.MOON_CROSS_DOWN, MOON_POISE, true);
            bonus(MoonAnimations.MOON_BASIC1, MOON_POISE, true);
            bonus(MoonAnimations.MOON_SPIN, MOON_POISE, true);
            bonus(MoonAnimations.MOON_R_CROSS, MOON_POISE, true);
            bonus(MoonAnimations.MOON_BACKSTEP, MOON_POISE, true);
            bonus(MoonAnimations.MOON_PREULT, MOON_POISE, true);
            bonus(MoonAnimations.MOON_DEMISE, MOON_POISE, true);

            // Crucible arts: hyper armor on.
            bonus(CrucibleAnimations.CRUCIBLE_DOWNWARD, CRUCIBLE_POISE, true);
            bonus(CrucibleAnimations.CRUCIBLE_RUSH, CRUCIBLE_POISE, true);

            // Weapon skills. Those registered at SKILL_POISE_CUT end up with a zero bonus.
            bonus(WeaponSkillAnimations.SWORD_DANCE, 150, true);
            bonus(WeaponSkillAnimations.LIONS_CLAW, 400, true);
            bonus(WeaponSkillAnimations.ELEMENTAL_SPEW, SKILL_POISE_CUT, false);
            bonus(WeaponSkillAnimations.ELEMENTAL_STRIKE, SKILL_POISE_CUT, false);
            bonus(WeaponSkillAnimations.ELEMENTAL_SLASH, SKILL_POISE_CUT, false);
            bonus(WeaponSkillAnimations.SPINNING_SLASH_1, 60, true);
            bonus(WeaponSkillAnimations.SPINNING_SLASH_2, 60, true);
            bonus(WeaponSkillAnimations.PIERCER_CHARGE, SKILL_POISE_CUT, false);
            for (int s = 0; s < 4; s++) {
                bonus(WeaponSkillAnimations.piercerAttack(s), SKILL_POISE_CUT, false);
            }

            // Stance-attack and Vacuum Slash multipliers.
            multiplier(ArtAnimations.GS_STANCE_ATTACK1, STANCE_ATTACK1_MULT);
            multiplier(ArtAnimations.KATANA_STANCE_ATTACK1, STANCE_ATTACK1_MULT);
            multiplier(ArtAnimations.GS_STANCE_ATTACK2, STANCE_ATTACK2_MULT);
            multiplier(ArtAnimations.KATANA_STANCE_ATTACK2, STANCE_ATTACK2_MULT);
            multiplier(ArtAnimations.VACUUM_SLASH, VACUUM_ATTACK_MULT);

            // Per-skill poise and stance damage multipliers.
            each(WeaponSkillAnimations.LIONS_CLAW, 5.0, 5.0);
            each(WeaponSkillAnimations.ELEMENTAL_STRIKE, 1.5, 1.6);
            each(WeaponSkillAnimations.ELEMENTAL_SLASH, 2.0, 2.0);
            // Piercer scales with charge stage (1.0 → 2.0).
            for (int s = 0; s < 4; s++) {
                double k = 1.0 + s / 3.0;
                each(WeaponSkillAnimations.piercerAttack(s), 2.0 * k, 3.0 * k);
            }

            // Infusion attacks take their poise and stance multipliers from InfusedArts.
            PoiseAttackMultipliers.registerContext(
                    new ResourceLocation("bks_weapon_arts", "infusion"),
                    InfusedArts::steelPoise);
            StanceAttackMultipliers.registerContext(
                    new ResourceLocation("bks_weapon_arts", "infusion"),
                    InfusedArts::steelPoise);
        }

        /** Register a bonus when (and only when) the animation exists in this build. */
        private static void bonus(AnimationManager.AnimationAccessor<?> clip,
                double poise, boolean hyperArmor) {
            if (clip != null) AnimationPoiseBonuses.registerBonus(clip.registryName(), cut(poise), hyperArmor);
        }

        /** Same guard for separate poise and stance damage multipliers. */
        private static void each(AnimationManager.AnimationAccessor<?> clip,
                double poise, double stance) {
            if (clip != null) {
                PoiseAttackMultipliers.registerMultiplier(clip.registryName(), poise);
                StanceAttackMultipliers.registerMultiplier(clip.registryName(), stance);
            }
        }

        private static void multiplier(AnimationManager.AnimationAccessor<?> clip,
                double by) {
            if (clip != null) {
                PoiseAttackMultipliers.registerMultiplier(clip.registryName(), by);
                StanceAttackMultipliers.registerMultiplier(clip.registryName(), by);
            }
        }
    }
}
