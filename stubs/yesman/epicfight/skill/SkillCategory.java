// Stand-in for Epic Fight's yesman.epicfight.skill.SkillCategory (the real one cannot be had here).
package yesman.epicfight.skill;

import yesman.epicfight.api.utils.ExtendableEnum;
import yesman.epicfight.api.utils.ExtendableEnumManager;

/** A kind of skill; a slot takes skills of its own category. */
public interface SkillCategory extends ExtendableEnum {
    ExtendableEnumManager<SkillCategory> ENUM_MANAGER = new ExtendableEnumManager<>("skill_category");
}
