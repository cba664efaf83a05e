// Stand-in for the Poise & Stance addon's com.epicfightaddon.api.ExternalHitPoise (the addon cannot be had here).
package com.epicfightaddon.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Bills poise and stance damage for hits that did not come from a weapon swing. */
public final class ExternalHitPoise {
    /** What one target has been billed so far, and the reaction of the last hit. */
    public static final class Billing {
        public double poise;
        public double stance;
        public String reaction;
    }

    private static final Map<LivingEntity, Billing> BILLED = new WeakHashMap<>();

    private ExternalHitPoise() {}

    /** One hit scaled by the attacker's attack damage and the registered contexts. */
    public static void weaponScaled(LivingEntity target, LivingEntity attacker,
            double poiseMultiplier, double stanceMultiplier) {
        AttributeInstance attack = attacker.m_21051_(Attributes.f_22281_);
        double base = attack == null ? 1.0 : Math.max(1.0, attack.m_22135_());
        Billing b = BILLED.computeIfAbsent(target, t -> new Billing());
        b.poise += base * poiseMultiplier * PoiseAttackMultipliers.TABLE.contexts(attacker);
        b.stance += base * stanceMultiplier * StanceAttackMultipliers.TABLE.contexts(attacker);
        String staged = StaggerReactions.STAGED.remove(target);
        b.reaction = staged == null ? "default" : staged;
    }

    /** Stand-in only: what a target has been billed, or null when it never was. */
    public static Billing billed(LivingEntity target) {
        return BILLED.get(target);
    }
}
