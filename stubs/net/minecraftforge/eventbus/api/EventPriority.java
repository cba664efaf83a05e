// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority (the real one cannot be had here).
package net.minecraftforge.eventbus.api;

/** Listener order on a bus: HIGHEST runs first. */
public enum EventPriority {
    HIGHEST,
    NORMAL,
    LOWEST
}
