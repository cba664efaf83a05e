/*
 * Creates the mod's one Forge network channel and registers four packet types, each with its
 * encode, decode and handle functions.
 */
package com.bk.arts.network;

import com.bk.arts.vfx.flight.FlightPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ArtNetwork {

    private static final String PROTOCOL = "2";

    private ArtNetwork() {
    }

    /**
     * Both the client and server predicates accept a peer only when its version string equals
     * PROTOCOL exactly, so a changed packet layout needs a new PROTOCOL value.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("bks_weapon_arts", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    public static void register() {
        // Ids are given out in call order from 0, so both sides must register in this same order;
        // inserting or moving a line shifts the id of every later packet.
        int id = 0;
        CHANNEL.registerMessage(id++, WeaponArtPacket.class, WeaponArtPacket::encode, WeaponArtPacket::decode, WeaponArtPacket::handle);
        CHANNEL.registerMessage(id++, StanceArtPacket.class, StanceArtPacket::encode, StanceArtPacket::decode, StanceArtPacket::handle);
        CHANNEL.registerMessage(id++, ManaSyncPacket.class, ManaSyncPacket::encode, ManaSyncPacket::decode, ManaSyncPacket::handle);
        CHANNEL.registerMessage(id++, FlightPacket.class, FlightPacket::encode, FlightPacket::decode, FlightPacket::handle);
    }
}
