// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent (the real one cannot be had here).
package net.minecraftforge.client.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Mod-bus client event collecting the mods' key mappings. */
public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private static final List<KeyMapping> MAPPINGS = new CopyOnWriteArrayList<>();

    public void register(KeyMapping mapping) {
        MAPPINGS.add(mapping);
    }

    /** Stand-in only: the mappings registered so far, in order. */
    public static List<KeyMapping> mappings() {
        return List.copyOf(MAPPINGS);
    }
}
