// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (the real one cannot be had here).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's copy of the world; it remembers the particles added to it. */
public class ClientLevel extends Level {
    private final List<AddedParticle> particles = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    /** entitiesForRendering: those not removed */
    public Iterable<Entity> m_104735_() {
        return entities().stream().filter(e -> !e.isRemoved()).toList();
    }

    /** putNonPlayerEntity: adds a copy sent by the server under its id, replacing any entity with that id */
    public void m_104627_(int id, Entity entity) {
        Entity old = getEntity(id);
        if (old != null) old.m_146870_();
        entity.m_20234_(id);
        m_7967_(entity);
    }

    /** addParticle */
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new AddedParticle(options, x, y, z, dx, dy, dz));
    }

    /** Stand-in hook: the particles added so far, in order. */
    public List<AddedParticle> particles() {
        return particles;
    }

    /** One {@code addParticle} call. */
    public record AddedParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
    }
}
