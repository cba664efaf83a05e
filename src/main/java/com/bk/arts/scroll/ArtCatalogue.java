package com.bk.arts.scroll;

import com.bk.arts.art.WeaponArt;
import com.bk.arts.config.ArtConfig;
import com.bk.arts.portable.PortableArtSkill;

import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/** Looks up what an art or skill id stands for, and where its scroll may go. */
public final class ArtCatalogue {
    private ArtCatalogue() {}

    /** The built-in art with this id, or null. */
    public static WeaponArt art(String id) {
        if (id == null) return null;
        for (WeaponArt art : WeaponArt.values()) {
            if (art.id().equalsIgnoreCase(id)) return art;
        }
        return null;
    }

    /** The registered skill with this id, or null (also for an id that is no resource location). */
    public static Skill skill(String id) {
        if (id == null) return null;
        try {
            return SkillManager.getSkill(id);
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    /** Weapon arts are Epic Fight's weapon innate skills. */
    public static boolean isWeaponArt(Skill skill) {
        return skill instanceof WeaponInnateSkill;
    }

    /** Only portable arts can be cast from a stamp, so only they get a scroll. */
    public static boolean hasScroll(Skill skill) {
        return skill instanceof PortableArtSkill;
    }

    /** Whether the art's scroll is the scroll of a skill with the same id. */
    public static boolean scrollsAsSkill(WeaponArt art) {
        Skill skill = skill(art.id());
        return skill != null && isWeaponArt(skill) && hasScroll(skill);
    }

    /** The Epic Fight weapon category of a stack, or null when it is no weapon. */
    public static WeaponCategory categoryOf(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        try {
            CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(stack);
            WeaponCategory category = capability == null ? null : capability.getWeaponCategory();
            return category == CapabilityItem.WeaponCategories.NOT_WEAPON ? null : category;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Whether a scroll of {@code artId} may go onto {@code weapon}: a built-in art where the
     * config allows it for the weapon's category, a scrolled skill or the default ash of war
     * on any weapon.
     */
    public static boolean allowedOn(String artId, ItemStack weapon) {
        WeaponCategory category = categoryOf(weapon);
        if (artId == null || category == null) return false;
        if (ArtStamp.DEFAULT.equals(artId)) return true;
        WeaponArt art = art(artId);
        if (art != null) return ArtConfig.allows(art, category.toString());
        Skill skill = skill(artId);
        return skill != null && isWeaponArt(skill) && hasScroll(skill);
    }
}
