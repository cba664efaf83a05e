// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (the real one cannot be had here).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

/** A netty ByteBuf that delegates to the buffer it wraps, plus Minecraft's codecs. */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    /** writeVarInt: 7 bits a byte, high bit = more follows */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 28) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeUtf: length-prefixed UTF-8 */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readUtf */
    public String m_130277_() {
        int length = m_130242_();
        String text = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        return text;
    }
}
