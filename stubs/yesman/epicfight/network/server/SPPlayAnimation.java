// Stand-in for Epic Fight's yesman.epicfight.network.server.SPPlayAnimation (the real one cannot be had here).
package yesman.epicfight.network.server;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

/** Server → client: the entity started playing a clip. */
public record SPPlayAnimation(int entityId, AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
}
