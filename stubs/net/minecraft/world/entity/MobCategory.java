// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory (the real one cannot be had here).
package net.minecraft.world.entity;

/** Spawn category of an entity type. */
public enum MobCategory {
    MISC
}
