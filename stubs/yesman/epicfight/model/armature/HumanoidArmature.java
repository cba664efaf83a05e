// Stand-in for Epic Fight's yesman.epicfight.model.armature.HumanoidArmature (the real one cannot be had here).
package yesman.epicfight.model.armature;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.model.Armature;

/** The biped armature; the tool joints sit a little in front of the hands. */
public class HumanoidArmature extends Armature {
    public final Joint toolR;

    public HumanoidArmature() {
        this(new Joint("Tool_R", -0.35F, 0.75F, 0.35F));
    }

    private HumanoidArmature(Joint toolR) {
        // Epic Fight's biped armature has far more joints.
        super(new Joint("Root", 0.0F, 0.0F, 0.0F), new Joint("Torso", 0.0F, 0.75F, 0.0F),
                new Joint("Chest", 0.0F, 1.1F, 0.0F), new Joint("Head", 0.0F, 1.5F, 0.0F),
                new Joint("Arm_R", -0.35F, 1.35F, 0.0F), new Joint("Arm_L", 0.35F, 1.35F, 0.0F),
                new Joint("Thigh_R", -0.12F, 0.75F, 0.0F), new Joint("Thigh_L", 0.12F, 0.75F, 0.0F),
                toolR, new Joint("Tool_L", 0.35F, 0.75F, 0.35F));
        this.toolR = toolR;
    }
}
