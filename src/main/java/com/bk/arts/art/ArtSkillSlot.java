package com.bk.arts.art;

import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.skill.SkillSlot;

/** Epic Fight skill slots added by the mod; registered with {@code SkillSlot.ENUM_MANAGER} by the start class. */
public enum ArtSkillSlot implements SkillSlot {
    /** Holds the skill stamped on the held weapon; the art trigger casts it. */
    ART(SkillCategories.WEAPON_INNATE);

    private final SkillCategory category;
    private final int id;

    ArtSkillSlot(SkillCategory category) {
        this.category = category;
        this.id = SkillSlot.ENUM_MANAGER.assign(this);
    }

    @Override
    public SkillCategory category() { return category; }

    @Override
    public int universalOrdinal() { return id; }
}
