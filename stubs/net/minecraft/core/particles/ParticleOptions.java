// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions (the real one cannot be had here).
package net.minecraft.core.particles;

/** A particle to show: its type plus any options. */
public interface ParticleOptions {
}
