// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider (the real one cannot be had here).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Makes the renderer of an entity type once the client's render resources exist. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(EntityRendererProvider.Context context);

    /** The render resources a renderer is built from; the stand-in client renders nothing, so it holds none. */
    class Context {
    }
}
