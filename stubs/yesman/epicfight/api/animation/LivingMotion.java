// Stand-in for Epic Fight's yesman.epicfight.api.animation.LivingMotion (the real one cannot be had here).
package yesman.epicfight.api.animation;

/** A movement state (idle, walk, ...) that picks the looping clip a weapon shows. */
public interface LivingMotion {
}
