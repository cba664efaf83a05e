// Stand-in for Minecraft's net.minecraft.world.item.crafting.CraftingBookCategory (the real one cannot be had here).
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    EQUIPMENT
}
