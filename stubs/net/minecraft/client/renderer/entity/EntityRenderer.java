// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer (the real one cannot be had here).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Draws entities of one type. */
public abstract class EntityRenderer<T extends Entity> {
    /**
     * This ignores the context, while vanilla reads its dispatcher and font from it.
     */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }
}
