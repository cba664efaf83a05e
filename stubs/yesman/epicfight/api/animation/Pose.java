// Stand-in for Epic Fight's yesman.epicfight.api.animation.Pose (the real one cannot be had here).
package yesman.epicfight.api.animation;

/** A posed armature. Clips carry no keyframes here, so every pose is the rest pose. */
public class Pose {
}
