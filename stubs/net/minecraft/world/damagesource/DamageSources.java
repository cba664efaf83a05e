// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources (the real one cannot be had here).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Factory of damage sources, one per level. */
public class DamageSources {
    public DamageSource m_269075_(Player attacker) {
        return new DamageSource("player", attacker);
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource("mob", attacker);
    }

    /** indirectMagic: {@code source} (the projectile) is not kept, nothing asks for it */
    public DamageSource m_269104_(Entity source, Entity owner) {
        return new DamageSource("indirectMagic", owner);
    }

    public DamageSource m_269425_() {
        return new DamageSource("magic", null);
    }

    /** Host-only: burning (fire ticks). */
    public DamageSource onFire() {
        return new DamageSource("onFire", null);
    }

    /** Host-only: being fully frozen. */
    public DamageSource freeze() {
        return new DamageSource("freeze", null);
    }

    /** Host-only: damage with no cause. */
    public DamageSource generic() {
        return new DamageSource("generic", null);
    }
}
