// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent (the real one cannot be had here).
package net.minecraftforge.fml.event.lifecycle;

/** Mod-bus setup event on the client dist, after common setup. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
