// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer (the real one cannot be had here).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it. */
public abstract class AbstractClientPlayer extends Player {
    /**
     * Vanilla's constructor takes a GameProfile, not a name.
     */
    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
