/*
 * Carries the player's mana as one float from server to client. The handler defers the write to
 * the main thread through enqueueWork, and ManaPools.onSync stores it for client-side reads.
 */
package com.bk.arts.network;

import com.bk.arts.mana.ManaPools;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server to the owning client: the player's current mana. */
public record ManaSyncPacket(float mana) {

    public static void encode(ManaSyncPacket msg, FriendlyByteBuf buf) {
        // Exactly one float is written, which decode reads back in the same order.
        buf.writeFloat(msg.mana);
    }

    public static ManaSyncPacket decode(FriendlyByteBuf buf) {
        return new ManaSyncPacket(buf.readFloat());
    }

    public static void handle(ManaSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ManaPools.onSync(msg.mana));
        ctx.get().setPacketHandled(true);
    }
}
