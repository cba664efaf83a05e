package com.bk.arts.portable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Delayed server tasks: an action runs a number of server ticks after it was
 * queued, unless its player has left or died by then.
 */
@Mod.EventBusSubscriber(modid = "bks_weapon_arts")
public final class ArtSequencer {
    private ArtSequencer() {}

    /** One queued action and the ticks left before it runs. */
    private static final class Task {
        final ServerPlayer player;
        final Runnable action;
        int ticksLeft;

        Task(ServerPlayer player, int ticksLeft, Runnable action) {
            this.player = player;
            this.ticksLeft = ticksLeft;
            this.action = action;
        }
    }

    private static final List<Task> TASKS = new ArrayList<>();

    /** Runs {@code action} on the server after {@code delayTicks} server ticks. */
    public static void run(ServerPlayer player, int delayTicks, Runnable action) {
        if (player == null || action == null) return;
        TASKS.add(new Task(player, Math.max(0, delayTicks), action));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || TASKS.isEmpty()) return;
        List<Task> due = new ArrayList<>();
        for (Iterator<Task> it = TASKS.iterator(); it.hasNext(); ) {
            Task task = it.next();
            if (!task.player.m_6084_()) {
                it.remove();
            } else if (--task.ticksLeft <= 0) {
                it.remove();
                due.add(task);
            }
        }
        // run after the sweep: an action may queue the next one
        due.forEach(task -> task.action.run());
    }
}
