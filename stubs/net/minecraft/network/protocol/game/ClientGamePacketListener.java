// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener (the real one cannot be had here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.PacketListener;

/** The client's handler of in-game packets. */
public interface ClientGamePacketListener extends PacketListener {
}
