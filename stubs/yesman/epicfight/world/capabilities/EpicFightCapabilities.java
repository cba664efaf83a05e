// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.EpicFightCapabilities (the real one cannot be had here).
package yesman.epicfight.world.capabilities;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.data.reloader.ItemCapabilityReloadListener;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/** Looks up the patch of an entity (made on first lookup) and the capability of an item. */
public final class EpicFightCapabilities {
    private static final Map<Entity, EntityPatch<?>> PATCHES = Collections.synchronizedMap(new WeakHashMap<>());

    private EpicFightCapabilities() {}

    /** The entity's patch if it is a {@code type}, else null. */
    @SuppressWarnings("rawtypes")
    public static <T extends EntityPatch> T getEntityPatch(Entity entity, Class<T> type) {
        if (entity == null) return null;
        EntityPatch<?> patch = PATCHES.computeIfAbsent(entity, EpicFightCapabilities::createPatch);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    private static EntityPatch<?> createPatch(Entity entity) {
        if (entity instanceof ServerPlayer player) return new ServerPlayerPatch(player);
        if (entity instanceof Player player && player.m_9236_().f_46443_) return new LocalPlayerPatch(player);
        if (entity instanceof LivingEntity living) return new MobPatch<>(living);
        return null;
    }

    /** The item's capability; {@link CapabilityItem#EMPTY} (category NOT_WEAPON) for items without one. */
    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        CapabilityItem capability = stack == null || stack.m_41619_() ? null : ItemCapabilityReloadListener.get(stack.m_41720_());
        return capability == null ? CapabilityItem.EMPTY : capability;
    }
}
