// Stand-in for Minecraft's net.minecraft.world.item.crafting.SmithingRecipe (the real one cannot be had here).
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A smithing-table recipe over the slots template (0), base (1) and addition (2). */
public interface SmithingRecipe extends Recipe<Container> {
    @Override
    default RecipeType<?> m_6671_() {
        return RecipeType.f_44113_;
    }

    @Override
    default boolean m_8004_(int width, int height) {
        return width >= 3 && height >= 1;
    }

    /** isTemplateIngredient */
    boolean m_266166_(ItemStack stack);

    /** isBaseIngredient */
    boolean m_266343_(ItemStack stack);

    /** isAdditionIngredient */
    boolean m_266253_(ItemStack stack);
}
