// Stand-in for Epic Fight's yesman.epicfight.world.entity.eventlistener.BasicAttackEvent (the real one cannot be had here).
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/** A server player starts a basic attack; canceling stops it. */
public class BasicAttackEvent extends PlayerEvent<ServerPlayerPatch> {
    public BasicAttackEvent(ServerPlayerPatch playerpatch) {
        super(playerpatch);
    }
}
