// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.entitypatch.EntityPatch (the real one cannot be had here).
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Entity;

/** Epic Fight's data attached to one entity. */
public abstract class EntityPatch<T extends Entity> {
    protected final T original;

    protected EntityPatch(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return original;
    }

    public boolean isLogicalClient() {
        return original.m_9236_().f_46443_;
    }
}
