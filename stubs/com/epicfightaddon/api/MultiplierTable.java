// Stand-in-only helper for the Poise & Stance addon's PoiseAttackMultipliers and StanceAttackMultipliers (one table each).
package com.epicfightaddon.api;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Multipliers registered per clip, and contexts that scale every external hit by the attacker. */
final class MultiplierTable {
    private final Map<ResourceLocation, Double> multipliers = new HashMap<>();
    private final Map<ResourceLocation, ToDoubleFunction<LivingEntity>> contexts = new HashMap<>();

    void registerMultiplier(ResourceLocation animation, double multiplier) {
        multipliers.put(animation, multiplier);
    }

    void registerContext(ResourceLocation id, ToDoubleFunction<LivingEntity> multiplier) {
        contexts.put(id, multiplier);
    }

    /** The multiplier registered for a clip (1 when none). */
    double multiplierOf(ResourceLocation animation) {
        return multipliers.getOrDefault(animation, 1.0);
    }

    /** The product of what every context answers for the attacker. */
    double contexts(LivingEntity attacker) {
        double k = 1.0;
        for (ToDoubleFunction<LivingEntity> c : contexts.values()) k *= c.applyAsDouble(attacker);
        return k;
    }
}
