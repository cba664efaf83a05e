// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers (the real one cannot be had here).
package net.minecraft.network.syncher;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;

public final class EntityDataSerializers {
    /** BYTE */
    public static final EntityDataSerializer<Byte> f_135027_ = of((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte);
    /** INT (as a VarInt) */
    public static final EntityDataSerializer<Integer> f_135028_ = of(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);

    /** STRING */
    public static final EntityDataSerializer<String> f_135030_ = of(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);

    private EntityDataSerializers() {}

    /**
     * Builds a serializer from a plain writer and reader that is never registered, unlike
     * Minecraft's class, which gives each serializer a network id when it loads.
     */
    private static <T> EntityDataSerializer<T> of(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
        return new EntityDataSerializer<>() {
            @Override
            public void m_6856_(FriendlyByteBuf buf, T value) {
                writer.accept(buf, value);
            }

            @Override
            public T m_6709_(FriendlyByteBuf buf) {
                return reader.apply(buf);
            }
        };
    }
}
