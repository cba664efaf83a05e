// Stand-in for JEI's mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension (the real one cannot be had here).
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

import javax.annotation.Nullable;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.IFocusGroup;

import net.minecraft.resources.ResourceLocation;

/** Shows one crafting recipe of a class JEI cannot read by itself on the crafting category. */
public interface ICraftingCategoryExtension {
    void setRecipe(IRecipeLayoutBuilder builder, ICraftingGridHelper craftingGridHelper, IFocusGroup focuses);

    @Nullable
    default ResourceLocation getRegistryName() { return null; }
}
