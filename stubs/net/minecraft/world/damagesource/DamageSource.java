// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (the real one cannot be had here).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What caused damage: a type id, the entity that dealt it directly and the one behind it. */
public class DamageSource {
    private final String msgId;
    private final Entity direct;
    private final Entity causing;

    /** Host-only constructor; vanilla builds sources through DamageSources. */
    public DamageSource(String msgId, Entity direct, Entity causing) {
        this.msgId = msgId;
        this.direct = direct;
        this.causing = causing;
    }

    /** Host-only: the damage type, e.g. "player", "mob", "indirectMagic", "magic", "onFire", "freeze". */
    public String getMsgId() {
        return msgId;
    }

    /** Host-only: the entity responsible (the attacker or the projectile's owner), or null. */
    public Entity getEntity() {
        return causing;
    }

    /** Host-only: the entity that touched the victim (the attacker or the projectile), or null. */
    public Entity getDirectEntity() {
        return direct;
    }

    @Override
    public String toString() {
        return "DamageSource(" + msgId + ")";
    }
}
