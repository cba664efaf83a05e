package com.bk.arts.art;

import com.bk.arts.network.ArtNetwork;
import com.bk.arts.network.StanceArtPacket;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Who holds a weapon-art stance. The server owns the state and sends each change to the player
 * and those tracking them ({@link StanceArtPacket}), so {@link #isInStance} answers on both sides.
 * While in stance the weapon reports {@link ArtStyles#STANCE} (see {@link ArtPresetHooks}).
 */
public final class StanceTracker {

    /** One held stance: when its entry lock ends, and whether a release waits for the current move. */
    private static final class Stance {
        final long entryLockUntil;
        boolean exitPending;

        Stance(long entryLockUntil) { this.entryLockUntil = entryLockUntil; }
    }

    private static final Map<UUID, Stance> SERVER = new ConcurrentHashMap<>();
    /** Client side: ids of the entities the server reported in stance. */
    private static final Set<Integer> CLIENT = ConcurrentHashMap.newKeySet();

    private StanceTracker() {}

    public static boolean isInStance(Player player) {
        if (player == null) return false;
        return player.m_9236_().f_46443_ ? CLIENT.contains(player.m_19879_()) : SERVER.containsKey(player.m_20148_());
    }

    /** Enters (or re-enters) the stance; stance attacks wait {@code entryLockTicks} ticks. */
    public static void enter(ServerPlayer player, long entryLockTicks) {
        Stance old = SERVER.put(player.m_20148_(), new Stance(player.m_9236_().m_46467_() + entryLockTicks));
        if (old == null) sync(player, true);
    }

    /** Leaves the stance; while a move still plays, once the player can act again. */
    public static void exit(ServerPlayer player) {
        Stance stance = SERVER.get(player.m_20148_());
        if (stance == null) return;
        if (busy(player)) stance.exitPending = true;
        else end(player);
    }

    /** True for the entry lock ticks after entering. */
    public static boolean entryLocked(ServerPlayer player) {
        Stance stance = SERVER.get(player.m_20148_());
        return stance != null && player.m_9236_().m_46467_() < stance.entryLockUntil;
    }

    /** True from a release during a move until the stance closes: no new stance move starts. */
    public static boolean exitLocked(ServerPlayer player) {
        Stance stance = SERVER.get(player.m_20148_());
        return stance != null && stance.exitPending;
    }

    /** Client side: keeps what {@link StanceArtPacket} reported. */
    public static void onSync(int entityId, boolean inStance) {
        if (inStance) CLIENT.add(entityId);
        else CLIENT.remove(entityId);
    }

    private static boolean busy(Player player) {
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        return patch != null && !patch.getEntityState().canUseSkill();
    }

    private static void end(ServerPlayer player) {
        if (SERVER.remove(player.m_20148_()) != null) sync(player, false);
    }

    private static void sync(ServerPlayer player, boolean inStance) {
        ArtNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new StanceArtPacket(player.m_19879_(), inStance));
    }

    /** Closes a deferred exit once the move is over, and a stance whose held weapon no longer has one. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        Stance stance = SERVER.get(player.m_20148_());
        if (stance == null) return;
        boolean armed = WeaponArts.isMoonWeapon(player.m_21205_()) || WeaponArts.familyOf(WeaponArts.artOf(player)) != null;
        if (!armed || (stance.exitPending && !busy(player))) end(player);
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        SERVER.remove(event.getEntity().m_20148_());
    }
}
