// Stand-in for Minecraft's net.minecraft.core.Registry (the real one cannot be had here).
package net.minecraft.core;

/** A registry of T; here only the type that registry keys name (Forge's registries hold the values). */
public interface Registry<T> {
}
