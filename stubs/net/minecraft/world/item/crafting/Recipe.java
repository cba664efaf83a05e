// Stand-in for Minecraft's net.minecraft.world.item.crafting.Recipe (the real one cannot be had here).
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    /** matches */
    boolean m_5818_(C container, Level level);

    /** assemble: the result for these inputs */
    ItemStack m_5874_(C container, RegistryAccess registries);

    /** canCraftInDimensions */
    boolean m_8004_(int width, int height);

    /** getResultItem: the displayed result */
    ItemStack m_8043_(RegistryAccess registries);

    /** isSpecial: hidden from the recipe book */
    default boolean m_5598_() {
        return false;
    }

    /** isIncomplete */
    default boolean m_142505_() {
        return false;
    }

    /** getId */
    ResourceLocation m_6423_();

    /** getSerializer */
    RecipeSerializer<?> m_7707_();

    /** getType */
    RecipeType<?> m_6671_();
}
