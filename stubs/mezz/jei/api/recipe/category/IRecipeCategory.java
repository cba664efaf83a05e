// Stand-in for JEI's mezz.jei.api.recipe.category.IRecipeCategory (the real one cannot be had here).
package mezz.jei.api.recipe.category;

import javax.annotation.Nullable;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.network.chat.Component;

public interface IRecipeCategory<T> {
    RecipeType<T> getRecipeType();

    Component getTitle();

    IDrawable getBackground();

    @Nullable
    IDrawable getIcon();

    /** Lays out one recipe's slots. */
    void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses);
}
