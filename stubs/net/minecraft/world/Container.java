// Stand-in for Minecraft's net.minecraft.world.Container (the real one cannot be had here).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** A slotted inventory (a crafting grid, a smithing table's inputs). */
public interface Container {
    int m_6643_();

    ItemStack m_8020_(int slot);
}
