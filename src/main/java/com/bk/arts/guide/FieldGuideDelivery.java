/*
 * Gives each server player one field guide on their first login and records this as a flag in the
 * "PlayerPersisted" tag. The clone handler copies that flag onto the replacement player entity, so
 * the guide is not handed out again after the entity is replaced.
 */
package com.bk.arts.guide;

import com.bk.arts.registry.ArtItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bks_weapon_arts")
public final class FieldGuideDelivery {
    private static final String KEY = "bks_weapon_arts:field_guide_received";

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The tag is written back below, so a tag newly created here is kept along with the flag.
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        if (persisted.m_128471_(KEY)) return;
        // Skips the gift if the inventory already holds a guide, but the flag is still set either
        // way.
        boolean present = player.m_150109_().m_36063_(new ItemStack(ArtItems.FIELD_GUIDE.get()));
        if (!present) {
            ItemStack guide = new ItemStack(ArtItems.FIELD_GUIDE.get());
            // If the inventory has no room, the guide is dropped into the world instead.
            if (!player.m_150109_().m_36054_(guide)) player.m_36176_(guide, false);
        }
        persisted.m_128379_(KEY, true);
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        CompoundTag old = event.getOriginal().getPersistentData().m_128469_("PlayerPersisted");
        // Only a player who already received the guide needs the flag carried across.
        if (!old.m_128471_(KEY)) return;
        CompoundTag current = event.getEntity().getPersistentData().m_128469_("PlayerPersisted");
        current.m_128379_(KEY, true);
        event.getEntity().getPersistentData().m_128365_("PlayerPersisted", current);
    }
}
