// Stand-in for Minecraft's net.minecraft.core.Direction (the real one cannot be had here).
package net.minecraft.core;

/** The block faces; here only their axes. */
public final class Direction {
    private Direction() {}

    public enum Axis { X, Y, Z }
}
