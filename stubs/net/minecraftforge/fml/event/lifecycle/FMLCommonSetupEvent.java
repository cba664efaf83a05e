// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent (the real one cannot be had here).
package net.minecraftforge.fml.event.lifecycle;

/** Mod-bus setup event on both dists, after registration. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
