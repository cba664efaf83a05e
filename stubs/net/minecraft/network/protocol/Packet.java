// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (the real one cannot be had here).
package net.minecraft.network.protocol;

public interface Packet<T extends PacketListener> {
    /** handle: applies the packet on the receiving side */
    void m_5797_(T listener);
}
