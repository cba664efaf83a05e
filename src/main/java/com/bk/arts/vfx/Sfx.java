package com.bk.arts.vfx;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Sounds of the arts. {@link #play} is one sound for everyone in range;
 * {@link #moment} picks the vanilla sounds of an element family at a moment
 * of an art (a swing, a landing, a slam, ...).
 */
public final class Sfx {
    private Sfx() {}

    /** An element's voice: one sound as it is cast, one as it strikes. */
    public enum Family {
        FIRE(SoundEvents.f_11705_, SoundEvents.f_11892_),
        FROST(SoundEvents.f_144205_, SoundEvents.f_11983_),
        LIGHTNING(SoundEvents.f_12521_, SoundEvents.f_12089_),
        HOLY(SoundEvents.f_11887_, SoundEvents.f_11739_),
        GLINT(SoundEvents.f_11862_, SoundEvents.f_144243_),
        DARK(SoundEvents.f_12404_, SoundEvents.f_215771_),
        BLOOD(SoundEvents.f_215712_, SoundEvents.f_12555_),
        POISON(SoundEvents.f_12290_, SoundEvents.f_215740_),
        GRAVITY(SoundEvents.f_215772_, SoundEvents.f_11852_),
        NONE(null, null);

        final SoundEvent cast, strike;

        Family(SoundEvent cast, SoundEvent strike) {
            this.cast = cast;
            this.strike = strike;
        }
    }

    /** A moment of an art: its body sound, loudness and pitch, and whether it strikes. */
    public enum Moment {
        SLAM(SoundEvents.f_11913_, 1.3f, 0.7f, true),
        SWING_MEDIUM(SoundEvents.f_12317_, 1.0f, 1.0f, false),
        BREATH(SoundEvents.f_11874_, 0.9f, 0.8f, false),
        BEAM_FIRE(SoundEvents.f_11736_, 1.0f, 1.4f, false),
        CALL(SoundEvents.f_11868_, 1.0f, 0.9f, false),
        LAND(SoundEvents.f_144108_, 1.1f, 0.9f, true),
        LAUNCH(SoundEvents.f_12520_, 0.9f, 1.1f, false),
        THRUST(SoundEvents.f_12520_, 1.1f, 0.8f, false);

        final SoundEvent body;
        final float volume, pitch;
        final boolean strikes;

        Moment(SoundEvent body, float volume, float pitch, boolean strikes) {
            this.body = body;
            this.volume = volume;
            this.pitch = pitch;
            this.strikes = strikes;
        }
    }

    /** One sound at a point, heard by every player in range. */
    public static void play(Level level, double x, double y, double z, SoundEvent sound,
                            SoundSource source, float volume, float pitch) {
        if (level == null || sound == null) return;
        level.m_6263_(null, x, y, z, sound, source, volume, pitch);
    }

    public static void moment(ServerLevel level, Vec3 at, Family family, Moment moment) {
        moment(level, at, family, moment, 1.0f);
    }

    /**
     * The moment's body sound plus the family's cast or strike voice. A higher
     * intensity is louder and deeper.
     */
    public static void moment(ServerLevel level, Vec3 at, Family family, Moment moment, float intensity) {
        float k = Math.max(0.1f, intensity);
        float pitch = moment.pitch * Math.max(0.5f, 1.15f - 0.15f * k);
        play(level, at.f_82479_, at.f_82480_, at.f_82481_, moment.body, SoundSource.PLAYERS,
                moment.volume * k, pitch);
        if (family == null) return;
        play(level, at.f_82479_, at.f_82480_, at.f_82481_, moment.strikes ? family.strike : family.cast,
                SoundSource.PLAYERS, 0.8f * k, pitch * 1.1f);
    }
}
