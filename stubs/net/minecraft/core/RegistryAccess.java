// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (the real one cannot be had here).
package net.minecraft.core;

/** Access to the data registries; the stand-in's recipes need none of them. */
public interface RegistryAccess {
    /** Host-only: the registry access a test hands to recipe calls. */
    RegistryAccess EMPTY = new RegistryAccess() {};
}
