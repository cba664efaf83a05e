// Stand-in for Minecraft's net.minecraft.world.item.Items (the real one cannot be had here).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Vanilla items the mod names; each registers itself as {@code minecraft:<name>}. */
public final class Items {
    /** AIR: what an empty stack holds */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** WRITTEN_BOOK */
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(16)));

    private Items() {}

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
