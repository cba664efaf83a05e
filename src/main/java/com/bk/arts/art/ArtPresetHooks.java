/*
 * Rewrites every Epic Fight weapon-capability preset so the weapons it builds gain a stance style
 * with its own attack and movement animations. init registers onPresetRegistry, which hands the
 * event's preset map to wrapAll. wrapAll replaces each preset function with one that calls the
 * original and then passes the result to withStance. withStance picks an animation set through
 * familyOf and setFor. It installs a style provider that reports the stance style while
 * StanceTracker says the player is in stance, then maps the living motions of that style, with
 * extra poses for one greatsword.
 */
package com.bk.arts.art;

import static com.bk.arts.art.ArtAnimations.*;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.config.ArtConfig;

import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.forgeevent.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCapability;

public final class ArtPresetHooks {
    private ArtPresetHooks() {}

    public static void init(IEventBus modBus) {
        // LOWEST priority lets listeners at higher priorities add or replace presets first, so
        // those presets get wrapped too.
        modBus.addListener(EventPriority.LOWEST, ArtPresetHooks::onPresetRegistry);
    }

    private static void onPresetRegistry(WeaponCapabilityPresetRegistryEvent event) {
        wrapAll(event.getTypeEntry());
    }

    public static void wrapAll(Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> presets) {
        for (Map.Entry<ResourceLocation, Function<Item, CapabilityItem.Builder>> entry : presets.entrySet()) {
            Function<Item, CapabilityItem.Builder> original = entry.getValue();
            ResourceLocation id = entry.getKey();
            // The original function and key are held in locals so each lambda keeps its own
            // entry's values; setValue swaps the function in place and leaves the map's keys
            // unchanged.
            entry.setValue(item -> withStance(original.apply(item), id, item));
        }
    }

    /**
     * The category is the preset's m_135815_ string upper-cased with Locale.ROOT. The first
     * WeaponArt in declaration order that has a stance family and that ArtConfig allows for that
     * category decides the family; null means no art matched.
     */
    private static WeaponArts.StanceFamily familyOf(ResourceLocation preset) {
        if (preset == null) return null;
        String category = preset.m_135815_().toUpperCase(Locale.ROOT);
        for (WeaponArt art : WeaponArt.values()) {
            WeaponArts.StanceFamily family = WeaponArts.familyOf(art);
            if (family != null && ArtConfig.allows(art, category)) return family;
        }
        return null;
    }

    private record StanceSet(AnimationManager.AnimationAccessor<BasicAttackAnimation> attack1,
                              AnimationManager.AnimationAccessor<? extends StaticAnimation> hold,
                              AnimationManager.AnimationAccessor<? extends StaticAnimation> walk,
                              AnimationManager.AnimationAccessor<? extends StaticAnimation> upperHold) {
        /**
         * All four accessors must be present, so a partly resolved family set is rejected as a
         * whole rather than mixed with generic clips.
         */
        boolean complete() {
            return attack1 != null && hold != null && walk != null && upperHold != null;
        }
    }

    // never null: an unknown family or a family with unresolved accessors falls back to the generic stance
    // (the latter is logged)
    private static StanceSet setFor(WeaponArts.StanceFamily family) {
        StanceSet generic = new StanceSet(STANCE_ATTACK1, STANCE_HOLD, STANCE_WALK, STANCE_HOLD_UPPER);
        if (family == null) return generic;
        // The switch expression has no default, so a new StanceFamily constant will not compile
        // until it gets its own case here.
        StanceSet set = switch (family) {
            case GREATSWORD -> new StanceSet(GS_STANCE_ATTACK1, GS_STANCE_HOLD, GS_STANCE_WALK, GS_STANCE_HOLD_UPPER);
            case KATANA -> new StanceSet(KATANA_STANCE_ATTACK1, KATANA_STANCE_HOLD, KATANA_STANCE_WALK, KATANA_STANCE_HOLD_UPPER);
        };
        if (!set.complete()) {
            BKWeaponArts.LOGGER.warn("{} stance accessors unresolved (attack1={}, hold={}, walk={}) -- generic stance used for this weapon",
                    family, set.attack1() != null, set.hold() != null, set.walk() != null);
            return generic;
        }
        return set;
    }

    private static CapabilityItem.Builder withStance(CapabilityItem.Builder builder, ResourceLocation preset, Item item) {
        // Builders that are not weapon builders pass through unchanged, so non-weapon presets get
        // no stance.
        if (!(builder instanceof WeaponCapability.Builder weapon)) return builder;
        StanceSet set = setFor(familyOf(preset));
        // in stance the weapon reports the stance style, otherwise its preset's own
        CapabilityItem base = weapon.build();
        weapon.styleProvider(patch -> patch.getOriginal() instanceof Player player && StanceTracker.isInStance(player)
                ? ArtStyles.STANCE : base.getStyle(patch));
        // every combo step uses the same stance attack
        weapon.newStyleCombo(ArtStyles.STANCE,
                set.attack1(),
                set.attack1(),
                set.attack1());
        // Idle and kneel use the hold clip; walk, chase, run and sneak use the walk clip; jump,
        // fall and landing recovery use the upper-body hold.
        motion(weapon, LivingMotions.IDLE,   set.hold());
        motion(weapon, LivingMotions.WALK,   set.walk());
        motion(weapon, LivingMotions.CHASE,  set.walk());
        motion(weapon, LivingMotions.RUN,    set.walk());
        motion(weapon, LivingMotions.JUMP,   set.upperHold());
        motion(weapon, LivingMotions.FALL,   set.upperHold());
        motion(weapon, LivingMotions.LANDING_RECOVERY, set.upperHold());
        motion(weapon, LivingMotions.KNEEL,  set.hold());
        motion(weapon, LivingMotions.SNEAK,  set.walk());

        // item-specific poses, matched by registry name
        moonknightPoses(weapon, item);
        return weapon;
    }

    // Moonknight Greatsword: maps every stance motion to its own idle/walk clips. No-op for any other weapon.
    private static void moonknightPoses(WeaponCapability.Builder weapon, Item item) {
        ResourceLocation id = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
        // Only the item whose registry name is exactly er_animations:moonknight_greatsword gets
        // these poses; a null item or null key returns early.
        if (id == null || !"er_animations:moonknight_greatsword".equals(id.toString())) return;
        // If either accessor is still null at capability build, the weapon keeps the family clips
        // set in withStance and a warning is logged.
        if (MoonAnimations.MOON_IDLE == null || MoonAnimations.MOON_WALK == null) {
            BKWeaponArts.LOGGER.warn("[moonknight] poses NOT wired: accessors unassigned at capability build");
            return;
        }
        motion(weapon, LivingMotions.IDLE,  MoonAnimations.MOON_IDLE);
        motion(weapon, LivingMotions.WALK,  MoonAnimations.MOON_WALK);
        motion(weapon, LivingMotions.CHASE, MoonAnimations.MOON_WALK);
        motion(weapon, LivingMotions.RUN,   MoonAnimations.MOON_WALK);
        motion(weapon, LivingMotions.SNEAK, MoonAnimations.MOON_WALK);
        motion(weapon, LivingMotions.JUMP,  MoonAnimations.MOON_IDLE);
        motion(weapon, LivingMotions.FALL,  MoonAnimations.MOON_IDLE);
        motion(weapon, LivingMotions.LANDING_RECOVERY, MoonAnimations.MOON_IDLE);
        motion(weapon, LivingMotions.KNEEL, MoonAnimations.MOON_IDLE);
    }

    /**
     * Every mapping targets the stance style only, so the preset's own styles keep their motions.
     */
    private static void motion(WeaponCapability.Builder weapon,
                               LivingMotion motion,
                               AnimationManager.AnimationAccessor<? extends StaticAnimation> anim) {
        weapon.livingMotionModifier(ArtStyles.STANCE, motion, anim);
    }
}
