package com.bk.arts.art;

import com.bk.arts.config.ArtConfig;
import com.bk.arts.scroll.ArtCatalogue;

import java.util.Locale;

import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/**
 * The built-in weapon arts. Katana stances come first: {@link ArtPresetHooks} gives a preset the
 * stance family of the first art its category allows, so a category open to both families (the
 * tachi) takes the katana set, and greatswords the greatsword set.
 */
public enum WeaponArt {
    KATANA_STANCE(ArtColliders.WIDE, WeaponArts.STANCE_ATTACK_STAMINA),
    KATANA_STANCE_MAGIC(ArtColliders.WIDE, WeaponArts.STANCE_ATTACK_STAMINA),
    STANCE(ArtColliders.BLADE, WeaponArts.STANCE_ATTACK_STAMINA),
    STANCE_MOONLIGHT(ArtColliders.WIDE, WeaponArts.STANCE_ATTACK_STAMINA),
    MOONKNIGHT_STANCE(ArtColliders.BLADE, WeaponArts.STANCE_ATTACK_STAMINA),
    STOMP(ArtColliders.UPPERCUT, 3.0F),
    WAY_OF_CRUCIBLE(ArtColliders.WIDE, WeaponArts.STANCE_ATTACK_STAMINA),
    COLOSSUS_SLAYER(ArtColliders.WIDE, WeaponArts.STANCE_ATTACK_STAMINA);

    private final String id;
    private final Collider collider;
    private final float staminaCost;

    WeaponArt(Collider collider, float staminaCost) {
        this.id = "bks_weapon_arts:" + name().toLowerCase(Locale.ROOT);
        this.collider = collider;
        this.staminaCost = staminaCost;
    }

    /** The namespaced art id, as stamps and scrolls carry it. */
    public String id() { return id; }

    /** Hit volume of the art's strikes. */
    public Collider collider() { return collider; }

    /** Stamina one move of the art costs, before Epic Fight's modifiers. */
    public float staminaCost() { return staminaCost; }

    /** True when the config allows this art on the weapon's category. */
    public boolean fitsWeapon(PlayerPatch<?> patch, ItemStack stack) {
        if (!fighting(patch)) return false;
        WeaponCategory category = ArtCatalogue.categoryOf(stack);
        return category != null && ArtConfig.allows(this, category.toString());
    }

    /** True when the item ships with this art; it then fits whatever the config allows. */
    public boolean fitsItemBound(PlayerPatch<?> patch, ItemStack stack) {
        return fighting(patch) && id.equalsIgnoreCase(DefaultArts.forStack(stack));
    }

    /** A player in vanilla mode runs no art; an unknown patch is not held against the weapon. */
    private static boolean fighting(PlayerPatch<?> patch) {
        return patch == null || patch.getPlayerMode() == PlayerPatch.PlayerMode.EPICFIGHT;
    }
}
