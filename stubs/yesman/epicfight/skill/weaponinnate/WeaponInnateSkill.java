// Stand-in for Epic Fight's yesman.epicfight.skill.weaponinnate.WeaponInnateSkill (the real one cannot be had here).
package yesman.epicfight.skill.weaponinnate;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/** A skill a weapon brings: it needs a weapon in the main hand. */
public abstract class WeaponInnateSkill extends Skill {
    protected WeaponInnateSkill(SkillBuilder<? extends WeaponInnateSkill> builder) {
        super(builder);
    }

    public static SkillBuilder<WeaponInnateSkill> createWeaponInnateBuilder() {
        return new SkillBuilder<WeaponInnateSkill>().setCategory(SkillCategories.WEAPON_INNATE);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        return super.canExecute(container) && EpicFightCapabilities.getItemStackCapability(
                container.getExecutor().getOriginal().m_21205_()).getWeaponCategory() != CapabilityItem.WeaponCategories.NOT_WEAPON;
    }
}
