// Stand-in for Minecraft's net.minecraft.world.inventory.TransientCraftingContainer (the real one cannot be had here).
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The grid of a crafting table or the inventory's 2x2. */
public class TransientCraftingContainer implements CraftingContainer {
    private final ItemStack[] items;
    private final int width;
    private final int height;

    /** Stand-in ctor (the real one is bound to a crafting menu): the grid, filled row by row from {@code items}. */
    public TransientCraftingContainer(int width, int height, ItemStack... items) {
        this.width = width;
        this.height = height;
        this.items = new ItemStack[width * height];
        for (int i = 0; i < this.items.length; i++) this.items[i] = i < items.length ? items[i] : ItemStack.f_41583_;
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    public int m_39347_() {
        return width;
    }

    @Override
    public int m_39346_() {
        return height;
    }

    @Override
    public List<ItemStack> m_280657_() {
        return List.of(items);
    }
}
