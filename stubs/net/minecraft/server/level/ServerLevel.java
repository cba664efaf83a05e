// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (the real one cannot be had here).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The server's world. Remembers the particles sent, as it remembers sounds, for tests to read. */
public class ServerLevel extends Level {
    /** Host-only: every sendParticles call, in order. */
    public final List<SentParticles> sentParticles = new ArrayList<>();
    private final MinecraftServer server;

    /** Host-only constructor (made by MinecraftServer). */
    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** Host-only: the server. */
    public MinecraftServer getServer() {
        return server;
    }

    /** Host-only: the players in this level. */
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities()) {
            if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p);
        }
        return players;
    }

    /**
     * Sends particles to the players within 32 blocks; returns how many were sent to. Count 0 means one
     * particle moving by (dx, dy, dz) times speed; otherwise count particles spread by (dx, dy, dz).
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticles(particle, x, y, z, count, dx, dy, dz, speed));
        int sent = 0;
        for (ServerPlayer p : players()) {
            double ox = p.m_20185_() - x, oy = p.m_20186_() - y, oz = p.m_20189_() - z;
            if (ox * ox + oy * oy + oz * oz < 32 * 32) sent++;
        }
        return sent;
    }

    /** Host-only record of one sendParticles call. */
    public record SentParticles(ParticleOptions particle, double x, double y, double z, int count,
                                double dx, double dy, double dz, double speed) {
    }
}
