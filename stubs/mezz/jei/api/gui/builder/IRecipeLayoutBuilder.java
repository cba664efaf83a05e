// Stand-in for JEI's mezz.jei.api.gui.builder.IRecipeLayoutBuilder (the real one cannot be had here).
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    /** Adds a slot at (x, y) inside the category's background. */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);

    /** Ties slots of equal length together: focusing an ingredient in one picks the same index in the others. */
    void createFocusLink(IRecipeSlotBuilder... slots);
}
