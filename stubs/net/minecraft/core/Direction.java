// Stand-in for Minecraft's net.minecraft.core.Direction (the real one cannot be had here).
package net.minecraft.core;

/** The six block faces. */
public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    public enum Axis { X, Y, Z }
}
