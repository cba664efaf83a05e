// Stand-in for Epic Fight's yesman.epicfight.api.animation.AnimationPlayer (the real one cannot be had here).
package yesman.epicfight.api.animation;

import java.util.HashSet;
import java.util.Set;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Plays one clip at a time, 1/20 s a tick; a looping clip restarts at its end, any other ends there. */
public class AnimationPlayer {
    private AssetAccessor<? extends StaticAnimation> animation;
    private int ticks;
    private float elapsedTime;
    private boolean end;
    /** Events fired and targets hit during this run of the clip. */
    private final Set<Object> done = new HashSet<>();

    void play(AssetAccessor<? extends StaticAnimation> next) {
        animation = next;
        ticks = 0;
        elapsedTime = 0.0F;
        end = false;
        done.clear();
    }

    void tick(LivingEntityPatch<?> entitypatch) {
        if (animation == null) return;
        if (end) {
            play(null);
            return;
        }
        StaticAnimation clip = animation.get();
        float total = clip.getTotalTime();
        float from = elapsedTime;
        elapsedTime = Math.min(++ticks / 20.0F, total);
        clip.tick(entitypatch, this, from, elapsedTime);
        if (elapsedTime >= total && animation != null && animation.get() == clip) {
            if (clip.isRepeat()) {
                ticks = 0;
                elapsedTime = 0.0F;
                done.clear();
            } else {
                end = true;
            }
        }
    }

    /** Records that {@code key} (an event, a phase hit) happened in this run; false if it already had. */
    public boolean markDone(Object key) {
        return done.add(key);
    }

    public boolean isEmpty() {
        return animation == null;
    }

    public boolean isEnd() {
        return end;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    public AssetAccessor<? extends DynamicAnimation> getAnimation() {
        return animation;
    }

    public AssetAccessor<? extends StaticAnimation> getRealAnimation() {
        return animation;
    }
}
