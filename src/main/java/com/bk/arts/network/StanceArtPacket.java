/*
 * Sends an entity id and a stance flag from server to client. The handler passes both to
 * StanceTracker.onSync on the client's main thread.
 */
package com.bk.arts.network;

import com.bk.arts.art.StanceTracker;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: an entity entered or left its art stance. */
public record StanceArtPacket(int entityId, boolean inStance) {

    public static void encode(StanceArtPacket msg, FriendlyByteBuf buf) {
        // The write order, an int and then a boolean, must match what decode reads.
        buf.writeInt(msg.entityId);
        buf.writeBoolean(msg.inStance);
    }

    public static StanceArtPacket decode(FriendlyByteBuf buf) {
        return new StanceArtPacket(buf.readInt(), buf.readBoolean());
    }

    public static void handle(StanceArtPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The update runs later on the main thread, while the packet is marked handled at once on
        // the network thread.
        ctx.get().enqueueWork(() -> StanceTracker.onSync(msg.entityId, msg.inStance));
        ctx.get().setPacketHandled(true);
    }
}
