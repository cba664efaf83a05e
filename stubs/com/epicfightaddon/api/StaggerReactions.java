// Stand-in for the Poise & Stance addon's com.epicfightaddon.api.StaggerReactions (the addon cannot be had here).
package com.epicfightaddon.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class StaggerReactions {
    private static final Map<LivingEntity, String> CURRENT = new WeakHashMap<>();
    /** The reaction staged on each target (null = the default one), waiting for its next external hit. */
    static final Map<LivingEntity, String> STAGED = new WeakHashMap<>();

    private StaggerReactions() {}

    /** The reaction the caster's current attack carries, or null. */
    public static String captureEffect(LivingEntity caster) {
        return CURRENT.get(caster);
    }

    /** Stages {@code reaction} (null = the default one) for the next hit on {@code target}. */
    public static void stage(LivingEntity target, String reaction, Vec3 origin) {
        STAGED.put(target, reaction);
    }

    /** Stand-in only: the reaction an attacker's current attack carries (what the addon reads off its clip). */
    public static void setCurrent(LivingEntity attacker, String reaction) {
        if (reaction == null) CURRENT.remove(attacker);
        else CURRENT.put(attacker, reaction);
    }
}
