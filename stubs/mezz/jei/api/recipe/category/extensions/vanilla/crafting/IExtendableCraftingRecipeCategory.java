// Stand-in for JEI's mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory (the real one cannot be had here).
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

import java.util.function.Function;

import net.minecraft.world.item.crafting.CraftingRecipe;

public interface IExtendableCraftingRecipeCategory {
    <R extends CraftingRecipe> void addCategoryExtension(
            Class<? extends R> recipeClass, Function<R, ? extends ICraftingCategoryExtension> extensionFactory);
}
