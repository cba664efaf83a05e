// Stand-in for Minecraft's net.minecraft.world.inventory.CraftingContainer (the real one cannot be had here).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

/** A crafting grid, slots row by row. */
public interface CraftingContainer extends Container {
}
