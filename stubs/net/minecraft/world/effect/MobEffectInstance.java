// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance (the real one cannot be had here).
package net.minecraft.world.effect;

/** An effect on an entity: kind, remaining ticks, amplifier. The readable members are host-only. */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier,
                             boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() {
        return effect;
    }

    /** Host-only: counts one tick down; false once run out. */
    public boolean tick() {
        return --duration > 0;
    }

    /** Host-only: whether this replaces {@code old} (stronger, or as strong and longer). */
    public boolean supersedes(MobEffectInstance old) {
        return amplifier > old.amplifier || amplifier == old.amplifier && duration > old.duration;
    }
}
