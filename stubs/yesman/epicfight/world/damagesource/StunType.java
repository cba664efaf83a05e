// Stand-in for Epic Fight's yesman.epicfight.world.damagesource.StunType (the real one cannot be had here).
package yesman.epicfight.world.damagesource;

/** How long a hit staggers its target. */
public enum StunType {
    SHORT, LONG
}
