// Stand-in for Epic Fight's yesman.epicfight.skill.SkillBuilder (the real one cannot be had here).
package yesman.epicfight.skill;

import net.minecraft.resources.ResourceLocation;

/** Collects a skill's settings before it is constructed. */
public class SkillBuilder<T extends Skill> {
    protected ResourceLocation registryName;
    protected SkillCategory category;
    protected Skill.Resource resource = Skill.Resource.NONE;
    protected Skill.ActivateType activateType = Skill.ActivateType.ONE_SHOT;

    public SkillBuilder<T> setRegistryName(ResourceLocation registryName) {
        this.registryName = registryName;
        return this;
    }

    public SkillBuilder<T> setCategory(SkillCategory category) {
        this.category = category;
        return this;
    }

    public SkillBuilder<T> setResource(Skill.Resource resource) {
        this.resource = resource;
        return this;
    }

    public SkillBuilder<T> setActivateType(Skill.ActivateType activateType) {
        this.activateType = activateType;
        return this;
    }
}
