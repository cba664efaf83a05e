package com.bk.arts.client;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.Layer;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.JointMaskEntry;

/**
 * Upper-body stance holds: the clip plays on the composite layer over the upper joints only, so
 * the legs keep the jump, fall and landing of the base layer.
 */
public final class UpperHoldLayer {

    private UpperHoldLayer() {}

    public static void apply(StaticAnimation anim) {
        anim.addProperty(ClientAnimationProperties.LAYER_TYPE, Layer.LayerType.COMPOSITE_LAYER);
        anim.addProperty(ClientAnimationProperties.PRIORITY, Layer.Priority.MIDDLE);
        anim.addProperty(ClientAnimationProperties.JOINT_MASK,
                JointMaskEntry.builder().defaultMask(JointMaskEntry.BIPED_UPPER_JOINTS_WITH_ROOT).create());
    }
}
