// Stand-in for Forge's net.minecraftforge.fml.event.IModBusEvent (the real one cannot be had here).
package net.minecraftforge.fml.event;

/** Marks events that are posted on a mod's own event bus. */
public interface IModBusEvent {
}
