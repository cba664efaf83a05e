// Stand-in for the Poise & Stance addon's com.epicfightaddon.api.PoiseAttackMultipliers (the addon cannot be had here).
package com.epicfightaddon.api;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class PoiseAttackMultipliers {
    static final Map<ResourceLocation, Double> MULTIPLIERS = new HashMap<>();
    static final Map<ResourceLocation, ToDoubleFunction<LivingEntity>> CONTEXTS = new HashMap<>();

    private PoiseAttackMultipliers() {}

    public static void registerMultiplier(ResourceLocation animation, double multiplier) {
        MULTIPLIERS.put(animation, multiplier);
    }

    /** A context scales every external hit by what it answers for the attacker. */
    public static void registerContext(ResourceLocation id, ToDoubleFunction<LivingEntity> multiplier) {
        CONTEXTS.put(id, multiplier);
    }

    /** Stand-in only: the multiplier registered for a clip (1 when none). */
    public static double multiplierOf(ResourceLocation animation) {
        return MULTIPLIERS.getOrDefault(animation, 1.0);
    }

    static double contexts(Map<ResourceLocation, ToDoubleFunction<LivingEntity>> contexts, LivingEntity attacker) {
        double k = 1.0;
        for (ToDoubleFunction<LivingEntity> c : contexts.values()) k *= c.applyAsDouble(attacker);
        return k;
    }
}
