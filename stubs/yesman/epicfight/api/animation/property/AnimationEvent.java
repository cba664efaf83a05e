// Stand-in for Epic Fight's yesman.epicfight.api.animation.property.AnimationEvent (the real one cannot be had here).
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** A callback an animation runs while it plays, on the given side. */
public abstract class AnimationEvent<T> {
    protected final T event;
    protected final Side side;

    protected AnimationEvent(T event, Side side) {
        this.event = event;
        this.side = side;
    }

    public boolean runsOn(boolean clientSide) {
        return side == Side.BOTH || (side == Side.CLIENT) == clientSide;
    }

    /** The callback: the playing entity's patch, the animation and the player running it. */
    @FunctionalInterface
    public interface E0 {
        void fire(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, AnimationPlayer params);
    }

    /** Fires once when the clip's elapsed time reaches {@link #time}. */
    public static class InTimeEvent<T extends E0> extends AnimationEvent<T> {
        public final float time;

        private InTimeEvent(float time, T event, Side side) {
            super(event, side);
            this.time = time;
        }

        public static InTimeEvent<E0> create(float time, E0 event, Side side) {
            return new InTimeEvent<>(time, event, side);
        }

        public void fire(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, AnimationPlayer player) {
            event.fire(entitypatch, animation, player);
        }
    }

    public enum Side {
        CLIENT, SERVER, BOTH
    }
}
