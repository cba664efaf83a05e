package com.bk.arts.vfx.effect;

/** A server-side effect run once per tick by the {@link EffectTicker}. */
public interface TickingEffect {

    /** Runs one tick; returns {@code true} once the effect is finished. */
    boolean tick();
}
