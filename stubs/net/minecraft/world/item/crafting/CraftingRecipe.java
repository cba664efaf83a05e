// Stand-in for Minecraft's net.minecraft.world.item.crafting.CraftingRecipe (the real one cannot be had here).
package net.minecraft.world.item.crafting;

import net.minecraft.world.inventory.CraftingContainer;

/** A crafting-grid recipe. */
public interface CraftingRecipe extends Recipe<CraftingContainer> {
    @Override
    default RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }
}
