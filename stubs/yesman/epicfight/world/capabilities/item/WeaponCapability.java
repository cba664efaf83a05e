// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.item.WeaponCapability (the real one cannot be had here).
package yesman.epicfight.world.capabilities.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.InteractionHand;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** A weapon: its style (asked of the style provider each time) and, per style, its combo and living-motion clips. */
public class WeaponCapability extends CapabilityItem {
    private final Function<LivingEntityPatch<?>, Style> styleProvider;
    private final Map<Style, List<AnimationAccessor<? extends AttackAnimation>>> combos;
    private final Map<Style, Map<LivingMotion, AnimationAccessor<? extends StaticAnimation>>> motions;

    protected WeaponCapability(Builder builder) {
        super(builder);
        this.styleProvider = builder.styleProvider;
        this.combos = builder.combos;
        this.motions = builder.motions;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Style getStyle(LivingEntityPatch<?> entitypatch) {
        return styleProvider.apply(entitypatch);
    }

    @Override
    public List<AnimationAccessor<? extends AttackAnimation>> getAutoAttackMotion(PlayerPatch<?> playerpatch) {
        return combos.getOrDefault(getStyle(playerpatch), List.of());
    }

    @Override
    public Map<LivingMotion, AnimationAccessor<? extends StaticAnimation>> getLivingMotionModifier(
            LivingEntityPatch<?> entitypatch, InteractionHand hand) {
        return motions.getOrDefault(getStyle(entitypatch), Map.of());
    }

    public static class Builder extends CapabilityItem.Builder {
        private Function<LivingEntityPatch<?>, Style> styleProvider = entitypatch -> Styles.ONE_HAND;
        private final Map<Style, List<AnimationAccessor<? extends AttackAnimation>>> combos = new HashMap<>();
        private final Map<Style, Map<LivingMotion, AnimationAccessor<? extends StaticAnimation>>> motions = new HashMap<>();

        @Override
        public Builder category(WeaponCategory category) {
            super.category(category);
            return this;
        }

        public Builder styleProvider(Function<LivingEntityPatch<?>, Style> styleProvider) {
            this.styleProvider = styleProvider;
            return this;
        }

        /** Sets the combo of a style (replacing an earlier one). */
        @SafeVarargs
        public final Builder newStyleCombo(Style style, AnimationAccessor<? extends AttackAnimation>... combo) {
            combos.put(style, List.of(combo));
            return this;
        }

        public Builder livingMotionModifier(Style style, LivingMotion motion, AnimationAccessor<? extends StaticAnimation> animation) {
            motions.computeIfAbsent(style, s -> new HashMap<>()).put(motion, animation);
            return this;
        }

        @Override
        public WeaponCapability build() {
            return new WeaponCapability(this);
        }
    }
}
