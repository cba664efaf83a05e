// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus (the real one cannot be had here).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static (given a Class) or instance {@link SubscribeEvent} methods of the target. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled,
            Class<T> eventType, Consumer<T> consumer);

    /** Runs the listeners in priority order; returns whether the event ended up canceled. */
    boolean post(Event event);
}
