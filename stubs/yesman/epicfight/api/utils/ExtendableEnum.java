// Stand-in for Epic Fight's yesman.epicfight.api.utils.ExtendableEnum (the real one cannot be had here).
package yesman.epicfight.api.utils;

/** A value of an enum that mods extend with their own enum classes. */
public interface ExtendableEnum {
    /** Unique among all values of the extendable enum, whatever class declares them. */
    int universalOrdinal();
}
