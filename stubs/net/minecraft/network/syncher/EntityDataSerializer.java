// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer (the real one cannot be had here).
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

/** How a synched value of type T is written, read and copied. */
public interface EntityDataSerializer<T> {
    /** write */
    void m_6856_(FriendlyByteBuf buf, T value);

    /** read */
    T m_6709_(FriendlyByteBuf buf);
}
