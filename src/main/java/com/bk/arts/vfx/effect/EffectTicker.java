package com.bk.arts.vfx.effect;

import com.bk.arts.BKWeaponArts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Ticks every running {@link TickingEffect} once per server tick and drops
 * the finished ones. Registered on the Forge bus by the main class.
 *
 * <p>An effect added while the effects tick (a beat starting a wave) waits
 * for the next tick, so nothing runs twice in one tick.
 */
public final class EffectTicker {
    private static final List<TickingEffect> RUNNING = new ArrayList<>();
    private static final List<TickingEffect> ADDED = new ArrayList<>();

    private EffectTicker() {}

    /** Starts ticking {@code effect} from the next server tick. */
    public static void add(TickingEffect effect) {
        synchronized (ADDED) {
            ADDED.add(effect);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        synchronized (ADDED) {
            RUNNING.addAll(ADDED);
            ADDED.clear();
        }
        Iterator<TickingEffect> it = RUNNING.iterator();
        while (it.hasNext()) {
            TickingEffect effect = it.next();
            boolean done;
            try {
                done = effect.tick();
            } catch (RuntimeException e) {
                // a broken effect is dropped rather than failing every tick
                BKWeaponArts.LOGGER.error("art effect {} failed; dropped", effect.getClass().getSimpleName(), e);
                done = true;
            }
            if (done) it.remove();
        }
    }

    // Running effects are discarded when the server stops.
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        synchronized (ADDED) {
            ADDED.clear();
        }
        RUNNING.clear();
    }
}
