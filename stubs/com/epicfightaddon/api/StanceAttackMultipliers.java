// Stand-in for the Poise & Stance addon's com.epicfightaddon.api.StanceAttackMultipliers (the addon cannot be had here).
package com.epicfightaddon.api;

import java.util.function.ToDoubleFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class StanceAttackMultipliers {
    static final MultiplierTable TABLE = new MultiplierTable();

    private StanceAttackMultipliers() {}

    public static void registerMultiplier(ResourceLocation animation, double multiplier) {
        TABLE.registerMultiplier(animation, multiplier);
    }

    public static void registerContext(ResourceLocation id, ToDoubleFunction<LivingEntity> multiplier) {
        TABLE.registerContext(id, multiplier);
    }

    /** Stand-in only: the multiplier registered for a clip (1 when none). */
    public static double multiplierOf(ResourceLocation animation) {
        return TABLE.multiplierOf(animation);
    }
}
