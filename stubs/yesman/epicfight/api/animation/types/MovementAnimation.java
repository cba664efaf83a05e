// Stand-in for Epic Fight's yesman.epicfight.api.animation.types.MovementAnimation (the real one cannot be had here).
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

/** A locomotion clip (walk, run ...). */
public class MovementAnimation extends StaticAnimation {
    public MovementAnimation(boolean repeat, AnimationAccessor<? extends StaticAnimation> accessor,
                             AssetAccessor<? extends Armature> armature) {
        this(0.15F, repeat, accessor, armature);
    }

    public MovementAnimation(float transitionTime, boolean repeat, AnimationAccessor<? extends StaticAnimation> accessor,
                             AssetAccessor<? extends Armature> armature) {
        super(transitionTime, repeat, accessor, armature);
    }
}
