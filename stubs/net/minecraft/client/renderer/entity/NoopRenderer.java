// Stand-in for Minecraft's net.minecraft.client.renderer.entity.NoopRenderer (the real one cannot be had here).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** A renderer that draws nothing, for entities whose looks come from particles. */
public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoopRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
