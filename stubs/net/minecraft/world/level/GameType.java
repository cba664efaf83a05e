// Stand-in for Minecraft's net.minecraft.world.level.GameType (the real one cannot be had here).
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
    SURVIVAL, CREATIVE, SPECTATOR
}
