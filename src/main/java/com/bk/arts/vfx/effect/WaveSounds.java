package com.bk.arts.vfx.effect;

import com.bk.arts.vfx.Sfx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/** The sounds of a {@link TravellingWave}, by its {@link WaveVariant.SoundStyle}. */
public final class WaveSounds {
    private WaveSounds() {}

    /** The wave starting: its style's burst over the ground giving way. */
    public static void impact(ServerLevel level, Vec3 at, WaveVariant.SoundStyle style) {
        Sfx.play(level, at.f_82479_, at.f_82480_, at.f_82481_, style.impact, SoundSource.PLAYERS, 1.4F, style.pitch);
        Sfx.play(level, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_144108_, SoundSource.PLAYERS, 1.2F, 0.6F);
    }

    /** A row popping; only every {@code travelEvery}-th row sounds, each a little higher. */
    public static void travel(ServerLevel level, Vec3 at, WaveVariant.SoundStyle style, int row, int travelEvery) {
        if (travelEvery <= 0 || row % travelEvery != 0) return;
        float pitch = style.pitch + Math.min(0.5F, row * 0.02F);
        Sfx.play(level, at.f_82479_, at.f_82480_, at.f_82481_, style.travel, SoundSource.PLAYERS, 0.8F, pitch);
    }
}
