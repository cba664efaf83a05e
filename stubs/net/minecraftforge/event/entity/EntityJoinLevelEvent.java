// Stand-in for Forge's net.minecraftforge.event.entity.EntityJoinLevelEvent (the real one cannot be had here).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted when an entity is added to a level; canceling keeps it out. */
@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    /**
     * Forge's constructor also takes the level, which this stub drops.
     */
    public EntityJoinLevelEvent(Entity entity) {
        super(entity);
    }
}
