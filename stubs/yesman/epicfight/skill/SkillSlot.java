// Stand-in for Epic Fight's yesman.epicfight.skill.SkillSlot (the real one cannot be had here).
package yesman.epicfight.skill;

import yesman.epicfight.api.utils.ExtendableEnum;
import yesman.epicfight.api.utils.ExtendableEnumManager;

/** A slot a player's skill sits in; it takes skills of its category. */
public interface SkillSlot extends ExtendableEnum {
    ExtendableEnumManager<SkillSlot> ENUM_MANAGER = new ExtendableEnumManager<>("skill_slot");

    SkillCategory category();
}
