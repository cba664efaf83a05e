package com.bk.arts.mana;

import com.bk.arts.network.ArtNetwork;
import com.bk.arts.network.ManaSyncPacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Each player's mana, kept on the server: arts spend it, it refills over time, and every change
 * reaches the owning client through {@link ManaSyncPacket}.
 */
public final class ManaPools {

    public static final float MAX = 100.0F;
    /** Mana regained per server tick: five a second. */
    private static final float REGEN = 0.25F;
    /** While refilling, the client hears of it every this many ticks and when full. */
    private static final int SYNC_TICKS = 10;

    private static final Map<UUID, float[]> POOLS = new ConcurrentHashMap<>();
    /** Client side: the local player's mana as last synced. */
    private static volatile float clientMana = MAX;

    private ManaPools() {}

    /** Spends {@code amount} if the pool holds it; creative players spend nothing. */
    public static boolean tryConsume(ServerPlayer player, float amount) {
        if (player.m_7500_()) return true;
        float[] pool = pool(player);
        if (pool[0] < amount) return false;
        pool[0] -= amount;
        sync(player, pool[0]);
        return true;
    }

    /** The player's mana: the pool on the server, the synced value on the client. */
    public static float mana(Player player) {
        return player.m_9236_().f_46443_ ? clientMana : pool(player)[0];
    }

    /** Client side: keeps what {@link ManaSyncPacket} reported. */
    public static void onSync(float mana) {
        clientMana = mana;
    }

    private static float[] pool(Player player) {
        return POOLS.computeIfAbsent(player.m_20148_(), id -> new float[]{MAX});
    }

    private static void sync(ServerPlayer player, float mana) {
        ArtNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ManaSyncPacket(mana));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        float[] pool = POOLS.get(player.m_20148_());
        if (pool == null || pool[0] >= MAX) return;
        pool[0] = Math.min(MAX, pool[0] + REGEN);
        if (pool[0] >= MAX || player.m_9236_().m_46467_() % SYNC_TICKS == 0) sync(player, pool[0]);
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player, pool(player)[0]);
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        POOLS.remove(event.getEntity().m_20148_());
    }
}
