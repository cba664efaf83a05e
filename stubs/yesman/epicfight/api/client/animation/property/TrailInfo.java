// Stand-in for Epic Fight's yesman.epicfight.api.client.animation.property.TrailInfo (the real one cannot be had here).
package yesman.epicfight.api.client.animation.property;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

/** A weapon trail: the joint it follows, the blade segment (item space), its time window, colour and sampling. */
public record TrailInfo(String joint, Vec3 start, Vec3 end, float startTime, float endTime, float r, float g, float b,
                        int lifetime, int interpolations, InteractionHand itemSkinHand) {
    public static final TrailInfo PREVIEWER_DEFAULT_TRAIL = new TrailInfo("Tool_R", new Vec3(0.0, 0.0, -0.2),
            new Vec3(0.0, 0.0, -1.6), 0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 4, 4, InteractionHand.MAIN_HAND);

    public Builder unpackAsBuilder() {
        return new Builder().joint(joint).startPos(start).endPos(end).time(startTime, endTime).r(r).g(g).b(b)
                .lifetime(lifetime).interpolations(interpolations).itemSkinHand(itemSkinHand);
    }

    public static class Builder {
        private String joint;
        private Vec3 start, end;
        private float startTime, endTime, r, g, b;
        private int lifetime, interpolations;
        private InteractionHand itemSkinHand;

        public Builder joint(String joint) { this.joint = joint; return this; }
        public Builder startPos(Vec3 start) { this.start = start; return this; }
        public Builder endPos(Vec3 end) { this.end = end; return this; }
        public Builder time(float startTime, float endTime) { this.startTime = startTime; this.endTime = endTime; return this; }
        public Builder r(float r) { this.r = r; return this; }
        public Builder g(float g) { this.g = g; return this; }
        public Builder b(float b) { this.b = b; return this; }
        public Builder lifetime(int lifetime) { this.lifetime = lifetime; return this; }
        public Builder interpolations(int interpolations) { this.interpolations = interpolations; return this; }
        public Builder itemSkinHand(InteractionHand itemSkinHand) { this.itemSkinHand = itemSkinHand; return this; }

        public TrailInfo create() {
            return new TrailInfo(joint, start, end, startTime, endTime, r, g, b, lifetime, interpolations, itemSkinHand);
        }
    }
}
