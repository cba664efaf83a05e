// Stand-in for Minecraft's net.minecraft.world.item.Rarity (the real one cannot be had here).
package net.minecraft.world.item;

public enum Rarity {
    COMMON, RARE
}
