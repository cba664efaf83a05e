// Stand-in for Epic Fight's yesman.epicfight.api.client.animation.property.ClientAnimationProperties (the real one cannot be had here).
package yesman.epicfight.api.client.animation.property;

import java.util.List;

import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.client.animation.Layer;

public final class ClientAnimationProperties {
    private ClientAnimationProperties() {}

    /** The weapon trails a clip draws. */
    public static final StaticAnimationProperty<List<TrailInfo>> TRAIL_EFFECT = new StaticAnimationProperty<>("trail_effect");
    public static final StaticAnimationProperty<Layer.LayerType> LAYER_TYPE = new StaticAnimationProperty<>("layer_type");
    public static final StaticAnimationProperty<Layer.Priority> PRIORITY = new StaticAnimationProperty<>("priority");
    public static final StaticAnimationProperty<JointMaskEntry> JOINT_MASK = new StaticAnimationProperty<>("joint_mask");
}
