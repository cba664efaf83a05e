// Stand-in for Minecraft's net.minecraft.network.protocol.PacketListener (the real one cannot be had here).
package net.minecraft.network.protocol;

/** What handles packets on one side of a connection. */
public interface PacketListener {
}
