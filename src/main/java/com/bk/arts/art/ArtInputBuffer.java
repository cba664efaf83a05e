package com.bk.arts.art;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Inputs that came while the player was busy, per player on the server: the newest one is kept for
 * its window and replayed through {@link WeaponArts#input} once the player can act (a basic attack
 * for {@link ArtInput#ATTACK_CLICK}, a skill for the rest).
 */
public final class ArtInputBuffer {

    private record Held(ArtInput input, int held, long until) {}

    private static final Map<UUID, Held> BUFFER = new ConcurrentHashMap<>();

    private ArtInputBuffer() {}

    public static void hold(ServerPlayer player, ArtInput input, int held, int windowTicks) {
        BUFFER.put(player.m_20148_(), new Held(input, held, player.m_9236_().m_46467_() + windowTicks));
    }

    /** Drops a buffered art press. */
    public static void clearPress(ServerPlayer player) {
        BUFFER.computeIfPresent(player.m_20148_(), (id, held) -> held.input() == ArtInput.ART_PRESS ? null : held);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        Held held = BUFFER.get(player.m_20148_());
        if (held == null) return;
        if (player.m_9236_().m_46467_() > held.until()) {
            BUFFER.remove(player.m_20148_(), held);
            return;
        }
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        if (patch == null) return;
        EntityState state = patch.getEntityState();
        if (held.input() == ArtInput.ATTACK_CLICK ? !state.canBasicAttack() : !state.canUseSkill()) return;
        BUFFER.remove(player.m_20148_(), held);
        WeaponArts.input(player, held.input(), held.held());
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        BUFFER.remove(event.getEntity().m_20148_());
    }
}
