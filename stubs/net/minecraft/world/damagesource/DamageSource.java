// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (the real one cannot be had here).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What caused damage: a type id, e.g. "player", "indirectMagic", "onFire", and the entity behind it. */
public class DamageSource {
    private final String msgId;
    private final Entity causing;

    /** Host-only constructor; vanilla builds sources through DamageSources. */
    public DamageSource(String msgId, Entity causing) {
        this.msgId = msgId;
        this.causing = causing;
    }

    /** Host-only: the entity responsible (the attacker or the projectile's owner), or null. */
    public Entity getEntity() {
        return causing;
    }

    @Override
    public String toString() {
        return "DamageSource(" + msgId + ")";
    }
}
