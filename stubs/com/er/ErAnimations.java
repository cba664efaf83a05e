// Stand-in for the optional er_animations mod (the real one cannot be had here): only the colossus slayer clip
// that WeaponArts.colossusSlayer plays; nothing else of that mod.
package com.er;

import net.minecraft.world.InteractionHand;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.gameasset.Armatures;

/** Host-only: the stand-in loader adds {@link #register} to the mod bus when er_animations is loaded. */
public final class ErAnimations {
    /** The overhead slam's reach: a wide box ahead of the blade. */
    private static final Collider SLAM = new MultiOBBCollider(3, 1.2, 1.0, 1.8, 0.0, 0.0, -1.4);

    private ErAnimations() {}

    /** Registers the colossus slayer: one main-hand hit, basic attacks and skills locked until it recovers. */
    public static void register(AnimationManager.AnimationRegistryEvent event) {
        event.newBuilder("er_animations", builder -> builder.nextAccessor("biped/greatsword/greatsword_colossus_slayer",
                accessor -> {
                    AttackAnimation anim = new AttackAnimation(0.15F, accessor, Armatures.BIPED,
                            new AttackAnimation.Phase(0.0F, 0.7F, 0.9F, 1.1F, 1.6F, 1.8F,
                                    InteractionHand.MAIN_HAND, Armatures.BIPED.get().toolR, SLAM));
                    anim.newTimePair(0.0F, 1.6F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
                    anim.newTimePair(0.0F, 1.6F).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
                    return anim;
                }));
    }
}
