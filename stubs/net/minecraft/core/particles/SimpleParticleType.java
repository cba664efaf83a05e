// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType (the real one cannot be had here).
package net.minecraft.core.particles;

/** A particle type without options: it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String id) {
        super(id);
    }
}
