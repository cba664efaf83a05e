// Stand-in for Minecraft's net.minecraft.world.entity.TraceableEntity (the real one cannot be had here).
package net.minecraft.world.entity;

/** An entity that has an owner (a projectile's shooter). */
public interface TraceableEntity {
    Entity m_19749_();
}
