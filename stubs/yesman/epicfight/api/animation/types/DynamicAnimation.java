// Stand-in for Epic Fight's yesman.epicfight.api.animation.types.DynamicAnimation (the real one cannot be had here).
package yesman.epicfight.api.animation.types;

/** Base of every animation: its blend-in time and whether it loops. */
public abstract class DynamicAnimation {
    protected final float transitionTime;
    protected final boolean repeat;

    protected DynamicAnimation(float transitionTime, boolean repeat) {
        this.transitionTime = transitionTime;
        this.repeat = repeat;
    }

    public abstract float getTotalTime();

    public boolean isRepeat() {
        return repeat;
    }
}
