/*
 * Enumerates art input events by ordinal, plus W/S/A/D flags that can be combined in one bitmask.
 */
package com.bk.arts.art;

public enum ArtInput {
    ART_PRESS,
    ART_RELEASE,
    RIGHT_CLICK,
    ALT_CLICK,
    ATTACK_CLICK;

    private static final ArtInput[] VALUES = values();

    /**
     * Turns an ordinal back into its constant; ids outside 0 to 4, such as -1 or 5, give null.
     */
    public static ArtInput byId(int id) {
        return id < 0 || id >= VALUES.length ? null : VALUES[id];
    }

    // Directional-input bitmask (W/S/A/D)
    public static final int DIR_W = 1;
    public static final int DIR_S = 2;
    public static final int DIR_A = 4;
    public static final int DIR_D = 8;
}
