// Stand-in for Epic Fight's yesman.epicfight.api.animation.types.ActionAnimation (the real one cannot be had here).
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

/** A one-off action: by default it roots the entity and blocks attacks and skills for its whole length. */
public class ActionAnimation extends StaticAnimation {
    public ActionAnimation(float transitionTime, AnimationAccessor<? extends StaticAnimation> accessor,
                           AssetAccessor<? extends Armature> armature) {
        super(transitionTime, false, accessor, armature);
        newTimePair(0.0F, WHOLE)
                .addState(EntityState.MOVEMENT_LOCKED, true)
                .addState(EntityState.UPDATE_LIVING_MOTION, false)
                .addState(EntityState.INACTION, true)
                .addState(EntityState.CAN_BASIC_ATTACK, false)
                .addState(EntityState.CAN_SKILL_EXECUTION, false);
    }
}
