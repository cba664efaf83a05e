// Stand-in for Minecraft's net.minecraft.world.InteractionHand (the real one cannot be had here).
package net.minecraft.world;

/** The hand an action uses. */
public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
