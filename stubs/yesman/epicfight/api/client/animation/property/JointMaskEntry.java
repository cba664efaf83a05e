// Stand-in for Epic Fight's yesman.epicfight.api.client.animation.property.JointMaskEntry (the real one cannot be had here).
package yesman.epicfight.api.client.animation.property;

import java.util.Set;

/** Which joints a layered clip drives (by joint name). */
public record JointMaskEntry(Set<String> defaultMask) {
    public static final Set<String> BIPED_UPPER_JOINTS_WITH_ROOT =
            Set.of("Root", "Torso", "Chest", "Head", "Arm_R", "Arm_L", "Tool_R", "Tool_L");

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Set<String> defaultMask = Set.of();

        public Builder defaultMask(Set<String> joints) {
            this.defaultMask = joints;
            return this;
        }

        public JointMaskEntry create() {
            return new JointMaskEntry(defaultMask);
        }
    }
}
