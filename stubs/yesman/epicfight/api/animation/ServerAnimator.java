// Stand-in for Epic Fight's yesman.epicfight.api.animation.ServerAnimator (the real one cannot be had here).
package yesman.epicfight.api.animation;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ServerAnimator extends Animator {
    public ServerAnimator(LivingEntityPatch<?> entitypatch) {
        super(entitypatch);
    }
}
