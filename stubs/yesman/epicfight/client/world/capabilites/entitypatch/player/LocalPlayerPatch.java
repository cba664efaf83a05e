// Stand-in for Epic Fight's yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch (the real one cannot be had here).
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** The patch of a player on the client side (the client's own player). */
public class LocalPlayerPatch extends PlayerPatch<Player> {
    public LocalPlayerPatch(Player original) {
        super(original);
    }
}
