// Stand-in for Minecraft's net.minecraft.world.entity.Mob (the real one cannot be had here).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;

/** A living entity with senses (no AI goals in the stand-in). */
public abstract class Mob extends LivingEntity {
    private final Sensing sensing = new Sensing(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public Sensing m_21574_() {
        return sensing;
    }
}
