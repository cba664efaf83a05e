// Stand-in for Epic Fight's yesman.epicfight.api.animation.property.AnimationProperty (the real one cannot be had here).
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.world.damagesource.StunType;

/** A typed key for a value an animation carries. */
public abstract class AnimationProperty<T> {
    private final String name;

    protected AnimationProperty(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class StaticAnimationProperty<T> extends AnimationProperty<T> {
        public StaticAnimationProperty(String name) {
            super(name);
        }
    }

    public static class AttackAnimationProperty<T> extends AnimationProperty<T> {
        /** How much the wielder's attack speed changes the play speed (0 = not at all). */
        public static final AttackAnimationProperty<Float> ATTACK_SPEED_FACTOR = new AttackAnimationProperty<>("attack_speed_factor");
        /** The attack speed at which the clip plays at its own speed. */
        public static final AttackAnimationProperty<Float> BASIS_ATTACK_SPEED = new AttackAnimationProperty<>("basis_attack_speed");

        public AttackAnimationProperty(String name) {
            super(name);
        }
    }

    public static class AttackPhaseProperty<T> extends AnimationProperty<T> {
        public static final AttackPhaseProperty<ValueModifier> DAMAGE_MODIFIER = new AttackPhaseProperty<>("damage_modifier");
        public static final AttackPhaseProperty<StunType> STUN_TYPE = new AttackPhaseProperty<>("stun_type");

        public AttackPhaseProperty(String name) {
            super(name);
        }
    }
}
