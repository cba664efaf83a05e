// Stand-in for JEI's mezz.jei.api.registration.IVanillaCategoryExtensionRegistration (the real one cannot be had here).
package mezz.jei.api.registration;

import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;

public interface IVanillaCategoryExtensionRegistration {
    IExtendableCraftingRecipeCategory getCraftingCategory();
}
