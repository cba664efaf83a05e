package com.bk.arts.vfx;

import com.bk.arts.BKWeaponArts;
import com.epicfightaddon.api.ExternalHitPoise;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

/**
 * Poise and stance for hits dealt by art effects, through Poise &amp; Stance's
 * external-hit API. Each hit bills a share of the attacker's attack damage,
 * clamped between {@link #EFFECT_SHARE_FLOOR} and {@link #EFFECT_SHARE_CEILING}.
 * Without the API, nothing is billed.
 */
public final class VfxPoise {
    private VfxPoise() {}

    private static final String POISE_MOD_ID = "epicfight_poise";

    /** Whether the external-hit API is usable; null until first probed. */
    private static volatile Boolean apiPresent;

    /** Lowest share of the attacker's attack damage an effect hit bills. */
    public static final double EFFECT_SHARE_FLOOR = 0.75;

    /** Highest share of the attacker's attack damage an effect hit bills. */
    public static final double EFFECT_SHARE_CEILING = 2.0;

    /** Poise & Stance installed AND its effect-hit API present. */
    public static boolean isLoaded() {
        Boolean probed = apiPresent;
        if (probed == null) {
            probed = probe();
            apiPresent = probed;
        }
        return probed;
    }

    private static boolean probe() {
        // The mod being installed does not mean the API class is there.
        if (!ModList.get().isLoaded(POISE_MOD_ID)) return false;
        try {
            Class.forName(
                    "com.epicfightaddon.api.ExternalHitPoise", false,
                    VfxPoise.class.getClassLoader());
            return true;
        } catch (Throwable installedButTooOld) {
            BKWeaponArts.LOGGER.warn(
                    "Poise & Stance is installed but has no ExternalHitPoise API — "
                            + "the arts' effects will deal damage but no poise or stance. "
                            + "Update it to 3.3.0 or newer.");
            return false;
        }
    }

    /**
     * Share of the attacker's attack damage an effect hit bills: the damage
     * dealt divided by it, clamped to the floor and ceiling.
     *
     * @param damage what was actually applied
     */
    public static double effectShare(LivingEntity attacker, float damage) {
        if (attacker == null || damage <= 0.0f) return EFFECT_SHARE_FLOOR;
        AttributeInstance attack = attacker.m_21051_(Attributes.f_22281_);
        double weapon = attack == null ? 0.0 : attack.m_22135_();
        if (weapon <= 0.0001) return EFFECT_SHARE_FLOOR;
        return Math.max(EFFECT_SHARE_FLOOR,
                Math.min(EFFECT_SHARE_CEILING, damage / weapon));
    }

    /**
     * Bills one effect hit on {@code target}, staged from the attacker's
     * position with the attacker's current reaction.
     */
    public static void effectHit(LivingEntity target, LivingEntity attacker, float damage) {
        if (!isLoaded() || target == null || attacker == null || damage <= 0.0f) return;
        double share = effectShare(attacker, damage);
        StaggerContext.stage(target, attacker, null, attacker.m_20182_());
        Bridge.externalHit(target, attacker, share, share);
    }

    /** As above, with an explicit reaction and origin. */
    public static void effectHit(
            LivingEntity target, LivingEntity attacker, float damage, String reaction, Vec3 origin) {
        if (!isLoaded() || target == null || attacker == null || damage <= 0.0f) return;
        StaggerContext.stage(target, attacker, reaction, origin);
        double share = effectShare(attacker, damage);
        Bridge.externalHit(target, attacker, share, share);
    }

    /** Bills one hit on {@code target} with the given poise and stance multipliers. */
    public static void externalHit(LivingEntity target, LivingEntity attacker,
            double poiseMultiplier, double stanceMultiplier) {
        if (!isLoaded()) return;
        StaggerContext.stage(target, attacker, null, attacker.m_20182_());
        Bridge.externalHit(target, attacker, poiseMultiplier, stanceMultiplier);
    }

    /** Keeps the reference to the optional API in a separate class. */
    private static final class Bridge {
        static void externalHit(LivingEntity target, LivingEntity attacker,
                double poiseMultiplier, double stanceMultiplier) {
            try {
                ExternalHitPoise.weaponScaled(target, attacker, poiseMultiplier, stanceMultiplier);
            } catch (LinkageError e) {
                // Present but incompatible: stop calling it for this session.
                apiPresent = Boolean.FALSE;
                BKWeaponArts.LOGGER.warn(
                        "Poise & Stance rejected an effect hit ({}) — disabling poise from arts "
                                + "for this session. Update it to 3.3.0 or newer.",
                        e.toString());
            }
        }
    }
}
