// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects (the real one cannot be had here).
package net.minecraft.world.effect;

/** The vanilla effects the mod applies. */
public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("minecraft:slowness");
    public static final MobEffect f_216964_ = new MobEffect("minecraft:darkness");

    private MobEffects() {}
}
