// Stand-in for Minecraft's net.minecraft.world.level.ItemLike (the real one cannot be had here).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item. */
public interface ItemLike {
    Item m_5456_();
}
