// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (the real one cannot be had here).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players on the server. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Host-only constructor (made by MinecraftServer). */
    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(players);
    }

    /** Host-only: the player with this UUID, or null. */
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(uuid)) return p;
        }
        return null;
    }

    /**
     * Host-only: stands a joining player at the spawn point (0.5, 0, 0.5), adds it, makes its connection
     * ({@code connect}), then posts PlayerLoggedInEvent, so what the event sends reaches the new client.
     */
    public void placeNewPlayer(ServerPlayer player, Runnable connect) {
        spawn(player);
        connect.run();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Host-only, a disconnect: posts PlayerLoggedOutEvent, then drops the player from its level and the list. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /**
     * Respawn: replaces the player by a new one with the same name, UUID and id at the spawn point.
     * {@code keepEverything} is false after a death (the Clone event then says wasDeath).
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.remove(Entity.RemovalReason.DISCARDED);
        ServerPlayer fresh = new ServerPlayer(server, old.m_284548_(), old.getScoreboardName(), old.m_20148_());
        fresh.m_20234_(old.m_19879_());
        fresh.restoreFrom(old, keepEverything);
        spawn(fresh);
        return fresh;
    }

    private void spawn(ServerPlayer player) {
        player.m_6034_(0.5, 0, 0.5);
        player.setOnGround(true);
        ServerLevel level = player.m_284548_();
        level.m_7967_(player);
        players.add(player);
    }
}
