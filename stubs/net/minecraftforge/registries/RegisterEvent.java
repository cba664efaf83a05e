// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent (the real one cannot be had here).
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Posted on the mod bus once per registry; listeners add their entries to it. */
public class RegisterEvent extends Event implements IModBusEvent {
    private final IForgeRegistry<?> registry;

    /**
     * Unlike Forge's event, this stub has no register helpers or registry key.
     */
    public RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() {
        return (IForgeRegistry<T>) registry;
    }
}
