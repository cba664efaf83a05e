// Stand-in for Epic Fight's yesman.epicfight.api.model.Armature (the real one cannot be had here).
package yesman.epicfight.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

/** A set of named joints. */
public class Armature {
    public final Joint rootJoint;
    private final Map<String, Joint> joints = new LinkedHashMap<>();

    public Armature(Joint rootJoint, Joint... others) {
        this.rootJoint = rootJoint;
        joints.put(rootJoint.getName(), rootJoint);
        for (Joint joint : others) joints.put(joint.getName(), joint);
    }

    public Joint searchJointByName(String name) {
        return joints.get(name);
    }

    /** Model-space transform of {@code joint} in {@code pose} (the rest pose: the joint's rest position). */
    public OpenMatrix4f getBoundTransformFor(Pose pose, Joint joint) {
        return OpenMatrix4f.createTranslation(joint.x, joint.y, joint.z);
    }
}
