// Stand-in for Epic Fight's yesman.epicfight.world.entity.eventlistener.PlayerEventListener (the real one cannot be had here).
package yesman.epicfight.world.entity.eventlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/** One player's listeners, per event type and listener id (a second add under one id replaces the first). */
public class PlayerEventListener {
    private final Map<EventType<?>, Map<UUID, Consumer<?>>> listeners = new HashMap<>();

    public <T extends PlayerEvent<?>> void addEventListener(EventType<T> type, UUID id, Consumer<T> listener) {
        listeners.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(id, listener);
    }

    public <T extends PlayerEvent<?>> void removeListener(EventType<T> type, UUID id) {
        Map<UUID, Consumer<?>> ofType = listeners.get(type);
        if (ofType != null) ofType.remove(id);
    }

    /** Runs the listeners of {@code type} in order; true if one canceled the event. */
    @SuppressWarnings("unchecked")
    public <T extends PlayerEvent<?>> boolean triggerEvents(EventType<T> type, T event) {
        List<Consumer<?>> ofType = new ArrayList<>(listeners.getOrDefault(type, Map.of()).values());
        for (Consumer<?> listener : ofType) ((Consumer<T>) listener).accept(event);
        return event.isCanceled();
    }

    public static final class EventType<T extends PlayerEvent<?>> {
        public static final EventType<BasicAttackEvent> BASIC_ATTACK_EVENT = new EventType<>("basic_attack");

        private final String name;

        private EventType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
