// Stand-in for Minecraft's net.minecraft.world.inventory.CraftingContainer (the real one cannot be had here).
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A crafting grid, slots row by row. */
public interface CraftingContainer extends Container {
    /** getWidth */
    int m_39347_();

    /** getHeight */
    int m_39346_();

    /** getItems */
    List<ItemStack> m_280657_();
}
