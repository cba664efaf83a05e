// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType (the real one cannot be had here).
package net.minecraft.core.particles;

/** A kind of particle, named by its registry id. */
public class ParticleType<T extends ParticleOptions> {
    private final String id;

    protected ParticleType(String id) {
        this.id = id;
    }

    /** The id, e.g. {@code minecraft:flame}. */
    @Override
    public String toString() {
        return id;
    }
}
