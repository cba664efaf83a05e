// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.item.CapabilityItem (the real one cannot be had here).
package yesman.epicfight.world.capabilities.item;

import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** What Epic Fight knows about an item: here its weapon category (a plain item has no combos or motions). */
public class CapabilityItem {
    public static final CapabilityItem EMPTY = new CapabilityItem(new Builder());

    protected final WeaponCategory category;

    protected CapabilityItem(Builder builder) {
        this.category = builder.category;
    }

    public WeaponCategory getWeaponCategory() {
        return category;
    }

    public Style getStyle(LivingEntityPatch<?> entitypatch) {
        return Styles.COMMON;
    }

    /** The basic-attack combo for the entity's current style. */
    public List<AnimationAccessor<? extends AttackAnimation>> getAutoAttackMotion(PlayerPatch<?> playerpatch) {
        return List.of();
    }

    /** Clips that replace the living motions for the entity's current style. */
    public Map<LivingMotion, AnimationAccessor<? extends StaticAnimation>> getLivingMotionModifier(
            LivingEntityPatch<?> entitypatch, InteractionHand hand) {
        return Map.of();
    }

    public static class Builder {
        protected WeaponCategory category = WeaponCategories.NOT_WEAPON;

        public Builder category(WeaponCategory category) {
            this.category = category;
            return this;
        }

        public CapabilityItem build() {
            return new CapabilityItem(this);
        }
    }

    public enum WeaponCategories implements WeaponCategory {
        NOT_WEAPON, AXE, FIST, GREATSWORD, HOE, PICKAXE, SHOVEL, SWORD, UCHIGATANA, SPEAR, TACHI, TRIDENT, LONGSWORD, DAGGER
    }

    public enum Styles implements Style {
        COMMON(true), ONE_HAND(true), TWO_HAND(false);

        private final boolean canUseOffhand;
        private final int id;

        Styles(boolean canUseOffhand) {
            this.canUseOffhand = canUseOffhand;
            this.id = Style.ENUM_MANAGER.assign(this);
        }

        @Override
        public boolean canUseOffhand() {
            return canUseOffhand;
        }

        @Override
        public int universalOrdinal() {
            return id;
        }
    }
}
