// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (the real one cannot be had here).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The server's world. Remembers the particles sent, as it remembers sounds, for tests to read. */
public class ServerLevel extends Level {
    /** Host-only: every sendParticles call, in order. */
    public final List<SentParticles> sentParticles = new ArrayList<>();
    /** Host-only tracking: each entity's copy in the attached client level. */
    private final Map<Entity, Entity> copies = new IdentityHashMap<>();

    /** Host-only constructor (made by MinecraftServer). */
    public ServerLevel() {
        super(false);
    }

    /** addFreshEntity; with a client attached, its spawn packet makes the client copy, which gets the synched data. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        if (client == null) return true;
        entity.m_5654_().m_5797_(null);
        Entity copy = client.getEntity(entity.m_19879_());
        if (copy != null && copy.getClass() == entity.getClass()) copies.put(entity, copy); // players keep their own
        sync();
        return true;
    }

    /** Host-only: ticks the entities, then (the tracker) brings each client copy up to date or removes it. */
    @Override
    public void tickEntities() {
        super.tickEntities();
        sync();
    }

    private void sync() {
        copies.entrySet().removeIf(c -> {
            Entity e = c.getKey(), copy = c.getValue();
            if (e.isRemoved() || copy.isRemoved()) {
                copy.m_146870_();
                return true;
            }
            e.entityData().copyTo(copy.entityData());
            copy.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
            copy.m_20256_(e.m_20184_());
            return false;
        });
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
