// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (the real one cannot be had here).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The player this client controls. */
public class LocalPlayer extends AbstractClientPlayer {
    /**
     * Vanilla also takes the client, connection, stats and recipe book.
     */
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
