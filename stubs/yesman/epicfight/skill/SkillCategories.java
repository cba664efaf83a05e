// Stand-in for Epic Fight's yesman.epicfight.skill.SkillCategories (the real one cannot be had here).
package yesman.epicfight.skill;

public enum SkillCategories implements SkillCategory {
    WEAPON_INNATE;

    private final int id;

    SkillCategories() {
        this.id = SkillCategory.ENUM_MANAGER.assign(this);
    }

    @Override
    public int universalOrdinal() {
        return id;
    }
}
