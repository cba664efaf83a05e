// Stand-in for Epic Fight's yesman.epicfight.network.server.SPEntityPairingPacket (the real one cannot be had here).
package yesman.epicfight.network.server;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.network.EntityPairingPacketTypes;

/** Server → client: an effect on one entity, with a payload the sender writes into {@link #getBuffer()}. */
public record SPEntityPairingPacket(int entityId, EntityPairingPacketTypes packetType, FriendlyByteBuf buffer) {
    public SPEntityPairingPacket(int entityId, EntityPairingPacketTypes packetType) {
        this(entityId, packetType, new FriendlyByteBuf(Unpooled.buffer()));
    }

    public FriendlyByteBuf getBuffer() {
        return buffer;
    }
}
