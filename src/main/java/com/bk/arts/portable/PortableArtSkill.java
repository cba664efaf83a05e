package com.bk.arts.portable;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * A one-shot, cooldown-driven art skill: casting it on the server runs its cast
 * with the caster's patch. Cast from the ART slot, not as the weapon's innate skill.
 */
public class PortableArtSkill extends WeaponInnateSkill {
    private final Consumer<ServerPlayerPatch> cast;
    private final ResourceLocation icon;

    public PortableArtSkill(SkillBuilder<? extends WeaponInnateSkill> builder,
            Consumer<ServerPlayerPatch> cast, ResourceLocation icon) {
        super(builder);
        this.cast = cast;
        this.icon = icon;
    }

    /** Castable from whichever slot holds it, not only as the weapon's innate skill. */
    @Override
    public boolean canExecute(SkillContainer container) {
        PlayerPatch<?> executor = container.getExecutor();
        return executor != null && executor.getEntityState().canUseSkill();
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.executeOnServer(container, args);
        cast.accept(container.getServerExecutor());
    }

    @Override
    public ResourceLocation getSkillTexture() {
        return icon;
    }
}
