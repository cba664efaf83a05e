// Stand-in for Minecraft's net.minecraft.sounds.SoundSource (the real one cannot be had here).
package net.minecraft.sounds;

/** Sound categories (volume sliders). */
public enum SoundSource {
    BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
