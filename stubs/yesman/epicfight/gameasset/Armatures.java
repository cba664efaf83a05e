// Stand-in for Epic Fight's yesman.epicfight.gameasset.Armatures (the real one cannot be had here).
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.model.armature.HumanoidArmature;

/**
 * Gives the biped armature through an accessor that always returns one HumanoidArmature, named
 * epicfight:entity/biped.
 */
public final class Armatures {
    private Armatures() {}

    public static final AssetAccessor<HumanoidArmature> BIPED = new AssetAccessor<>() {
        private final HumanoidArmature armature = new HumanoidArmature();
        private final ResourceLocation id = new ResourceLocation("epicfight", "entity/biped");

        @Override
        public HumanoidArmature get() {
            return armature;
        }

        @Override
        public ResourceLocation registryName() {
            return id;
        }
    };
}
