// Stand-in for Minecraft's net.minecraft.world.SimpleContainer (the real one cannot be had here).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** A fixed row of slots, e.g. a smithing table's template (0), base (1) and addition (2). */
public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(ItemStack... items) {
        this.items = items.clone();
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }
}
