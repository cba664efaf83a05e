// Stand-in for Minecraft's net.minecraft.world.entity.monster.Zombie (the real one cannot be had here).
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A plain undead mob to be hit: 20 health, attack damage 3. */
public class Zombie extends Mob {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.f_22281_, 3.0);
    }

    /** Host-only: a zombie of the vanilla type. */
    public Zombie(Level level) {
        this(EntityType.ZOMBIE, level);
    }

    @Override
    public boolean m_21222_() {
        return true;
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.HOSTILE;
    }
}
