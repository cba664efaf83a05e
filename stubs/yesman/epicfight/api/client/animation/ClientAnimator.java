// Stand-in for Epic Fight's yesman.epicfight.api.client.animation.ClientAnimator (the real one cannot be had here).
package yesman.epicfight.api.client.animation;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ClientAnimator extends Animator {
    public ClientAnimator(LivingEntityPatch<?> entitypatch) {
        super(entitypatch);
    }

    /** The current pose; clips carry no keyframes here, so it is the rest pose. */
    public Pose getPose(float partialTicks) {
        return new Pose();
    }
}
