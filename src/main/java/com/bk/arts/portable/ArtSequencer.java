package com.bk.arts.portable;

import com.bk.arts.vfx.effect.EffectTicker;

import net.minecraft.server.level.ServerPlayer;

/**
 * Delayed server tasks, run by the {@link EffectTicker}: an action runs a number
 * of server ticks after it was queued, unless its player has left or died by then.
 */
public final class ArtSequencer {
    private ArtSequencer() {}

    /** Runs {@code action} on the server after {@code delayTicks} server ticks. */
    public static void run(ServerPlayer player, int delayTicks, Runnable action) {
        if (player == null || action == null) return;
        int[] ticksLeft = {Math.max(0, delayTicks)};
        EffectTicker.add(() -> {
            if (!player.m_6084_()) return true;
            if (--ticksLeft[0] > 0) return false;
            action.run();
            return true;
        });
    }
}
