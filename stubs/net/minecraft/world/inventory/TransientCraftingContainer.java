// Stand-in for Minecraft's net.minecraft.world.inventory.TransientCraftingContainer (the real one cannot be had here).
package net.minecraft.world.inventory;

import java.util.Arrays;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** The grid of a crafting table or the inventory's 2x2. */
public class TransientCraftingContainer extends SimpleContainer implements CraftingContainer {
    /** Stand-in ctor (the real one is bound to a crafting menu): the grid, filled row by row from {@code items}. */
    public TransientCraftingContainer(int width, int height, ItemStack... items) {
        super(grid(width * height, items));
    }

    private static ItemStack[] grid(int size, ItemStack[] items) {
        ItemStack[] grid = new ItemStack[size];
        Arrays.fill(grid, ItemStack.f_41583_);
        System.arraycopy(items, 0, grid, 0, Math.min(items.length, size));
        return grid;
    }
}
