// Stand-in for Epic Fight's mob patches, yesman.epicfight.world.capabilities.entitypatch.MobPatch (the real one cannot be had here).
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;

/** The plain patch of a living entity that is not a player. */
public class MobPatch<T extends LivingEntity> extends LivingEntityPatch<T> {
    public MobPatch(T original) {
        super(original);
    }
}
