// Stand-in for Epic Fight's yesman.epicfight.api.asset.AssetAccessor (the real one cannot be had here).
package yesman.epicfight.api.asset;

import net.minecraft.resources.ResourceLocation;

/** A named handle to an asset that is resolved on demand. */
public interface AssetAccessor<A> {
    A get();

    ResourceLocation registryName();
}
