// Stand-in for Epic Fight's yesman.epicfight.api.animation.Animator (the real one cannot be had here).
package yesman.epicfight.api.animation;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Drives an entity's clips (one base layer) and derives its state from them. */
public abstract class Animator {
    protected final LivingEntityPatch<?> entitypatch;
    public final AnimationPlayer animationPlayer = new AnimationPlayer();

    protected Animator(LivingEntityPatch<?> entitypatch) {
        this.entitypatch = entitypatch;
    }

    /** Starts {@code animation} from its beginning, replacing what plays. */
    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTimeModifier) {
        animationPlayer.play(Objects.requireNonNull(animation, "animation"));
    }

    public void tick() {
        animationPlayer.tick(entitypatch);
    }

    /** The player of {@code animation}, or of the base layer for null; null if it does not play it. */
    public AnimationPlayer getPlayerFor(@Nullable AssetAccessor<? extends DynamicAnimation> animation) {
        return animation == null || animation.equals(animationPlayer.getAnimation()) ? animationPlayer : null;
    }

    public Optional<AnimationPlayer> getPlayer(AssetAccessor<? extends DynamicAnimation> animation) {
        return Optional.ofNullable(animation == null ? null : getPlayerFor(animation));
    }

    /** The state set by the playing clip at its elapsed time (the default when nothing plays). */
    public EntityState getEntityState() {
        AssetAccessor<? extends StaticAnimation> playing = animationPlayer.getRealAnimation();
        return playing == null || animationPlayer.isEnd()
                ? EntityState.DEFAULT_STATE : playing.get().getState(animationPlayer.getElapsedTime());
    }
}
