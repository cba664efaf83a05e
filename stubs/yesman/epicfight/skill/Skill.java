// Stand-in for Epic Fight's yesman.epicfight.skill.Skill (the real one cannot be had here).
package yesman.epicfight.skill;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** A skill a player casts from a {@link SkillContainer}. */
public abstract class Skill {
    protected final ResourceLocation registryName;
    protected final SkillCategory category;
    protected final Resource resource;

    protected Skill(SkillBuilder<? extends Skill> builder) {
        this.registryName = builder.registryName;
        this.category = builder.category;
        this.resource = builder.resource;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public SkillCategory getCategory() {
        return category;
    }

    /** Cooldown ticks for {@link Resource#COOLDOWN}. */
    public float getConsumption() {
        return 0.0F;
    }

    /** {@code <namespace>:textures/gui/skills/<path>.png} */
    public ResourceLocation getSkillTexture() {
        return new ResourceLocation(registryName.m_135827_(), "textures/gui/skills/" + registryName.m_135815_() + ".png");
    }

    /** Whether the container's player may cast it now: in Epic Fight mode and free to use skills. */
    public boolean canExecute(SkillContainer container) {
        PlayerPatch<?> executor = container.getExecutor();
        return executor != null && executor.getPlayerMode() == PlayerPatch.PlayerMode.EPICFIGHT
                && executor.getEntityState().canUseSkill();
    }

    /** Whether the skill's resource allows a cast. */
    public boolean resourcePredicate(SkillContainer container) {
        return resource != Resource.COOLDOWN || container.getRemainingCooldown() <= 0;
    }

    /** The cast on the server: pays the resource. Subclasses call super, then act. */
    public void executeOnServer(SkillContainer container, @Nullable FriendlyByteBuf args) {
        if (resource == Resource.COOLDOWN) container.setCooldown((int) Math.ceil(getConsumption()));
    }

    @Override
    public String toString() {
        return String.valueOf(registryName);
    }

    public enum Resource {
        NONE, COOLDOWN
    }

    public enum ActivateType {
        ONE_SHOT
    }
}
