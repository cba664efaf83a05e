package com.bk.arts.portable;

import net.minecraft.server.level.ServerPlayer;

import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Nightfall arts: the first link of the art-release chain. Nothing in this tree
 * starts a Nightfall charge, so no player ever holds one and a release passes on.
 */
public final class PortableNightfallArts {
    private PortableNightfallArts() {}

    /** Releases a held Nightfall charge; none is ever held here, so always false. */
    public static boolean releaseCharge(ServerPlayerPatch patch, ServerPlayer player) {
        return false;
    }
}
