// Stand-in for Epic Fight's yesman.epicfight.api.animation.LivingMotions (the real one cannot be had here).
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
    /**
     * Only a subset: Epic Fight also defines SWIM, DEATH and more.
     */
    IDLE, WALK, CHASE, RUN, JUMP, FALL, LANDING_RECOVERY, KNEEL, SNEAK
}
