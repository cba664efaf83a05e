package com.bk.arts.portable;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Nightfall arts: the first link of the art-release chain. Nothing in this tree
 * starts a Nightfall charge, so only the release side its caller needs is written:
 * a held charge is its release action, keyed by player.
 */
public final class PortableNightfallArts {
    private PortableNightfallArts() {}

    /** The release action of each player's held Nightfall charge. */
    private static final Map<UUID, Consumer<ServerPlayerPatch>> HELD = new ConcurrentHashMap<>();

    /** Releases a held Nightfall charge; returns whether one was held. */
    public static boolean releaseCharge(ServerPlayerPatch patch, ServerPlayer player) {
        Consumer<ServerPlayerPatch> release = HELD.remove(player.m_20148_());
        if (release == null) return false;
        release.accept(patch);
        return true;
    }
}
