// Stand-in for Epic Fight's yesman.epicfight.api.animation.types.BasicAttackAnimation (the real one cannot be had here).
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

/** A step of a weapon's basic-attack combo. */
public class BasicAttackAnimation extends AttackAnimation {
    public BasicAttackAnimation(float transitionTime, AnimationAccessor<? extends StaticAnimation> accessor,
                                AssetAccessor<? extends Armature> armature, Phase... phases) {
        super(transitionTime, accessor, armature, phases);
    }
}
