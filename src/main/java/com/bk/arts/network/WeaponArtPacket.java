package com.bk.arts.network;

import com.bk.arts.art.ArtInput;
import com.bk.arts.art.WeaponArts;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: one art input and the held direction keys (W 1, S 2, A 4, D 8). */
public record WeaponArtPacket(ArtInput input, int held) {

    public static void send(ArtInput input) { send(input, 0); }

    public static void send(ArtInput input, int held) {
        ArtNetwork.CHANNEL.sendToServer(new WeaponArtPacket(input, held));
    }

    public static void encode(WeaponArtPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.input.ordinal());
        buf.writeByte(msg.held);
    }

    /** An unknown input id decodes to a null input, which the handler ignores. */
    public static WeaponArtPacket decode(FriendlyByteBuf buf) {
        return new WeaponArtPacket(ArtInput.byId(buf.readByte()), buf.readByte());
    }

    public static void handle(WeaponArtPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null && msg.input != null) WeaponArts.input(sender, msg.input, msg.held);
        });
        context.setPacketHandled(true);
    }
}
