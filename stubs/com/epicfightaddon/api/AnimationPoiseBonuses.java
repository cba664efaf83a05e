// Stand-in for the Poise & Stance addon's com.epicfightaddon.api.AnimationPoiseBonuses (the addon cannot be had here).
package com.epicfightaddon.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class AnimationPoiseBonuses {
    /** A clip's poise bonus and whether it grants hyper armor. */
    public record Bonus(double poise, boolean hyperArmor) {}

    private static final Map<ResourceLocation, Bonus> BONUSES = new HashMap<>();

    private AnimationPoiseBonuses() {}

    public static void registerBonus(ResourceLocation animation, double poise, boolean hyperArmor) {
        BONUSES.put(animation, new Bonus(poise, hyperArmor));
    }

    /** Stand-in only: the bonus registered for a clip, or null. */
    public static Bonus bonusOf(ResourceLocation animation) {
        return BONUSES.get(animation);
    }
}
