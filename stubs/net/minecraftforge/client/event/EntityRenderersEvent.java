// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent (the real one cannot be had here).
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class EntityRenderersEvent extends Event implements IModBusEvent {
    /** Mod-bus client event binding entity types to their renderer factories. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new ConcurrentHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                EntityRendererProvider<T> provider) {
            PROVIDERS.put(type, provider);
        }

        /** Stand-in only: the factories registered so far, by entity type. */
        public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
            return Map.copyOf(PROVIDERS);
        }
    }
}
