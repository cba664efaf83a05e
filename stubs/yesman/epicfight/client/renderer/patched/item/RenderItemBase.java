// Stand-in for Epic Fight's yesman.epicfight.client.renderer.patched.item.RenderItemBase (the real one cannot be had here).
package yesman.epicfight.client.renderer.patched.item;

import yesman.epicfight.api.client.animation.property.TrailInfo;

/** How Epic Fight draws an item: here, its weapon trail. */
public class RenderItemBase {
    private final TrailInfo trailInfo;

    public RenderItemBase(TrailInfo trailInfo) {
        this.trailInfo = trailInfo;
    }

    public TrailInfo trailInfo() {
        return trailInfo;
    }
}
