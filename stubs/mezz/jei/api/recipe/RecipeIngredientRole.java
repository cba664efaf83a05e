// Stand-in for JEI's mezz.jei.api.recipe.RecipeIngredientRole (the real one cannot be had here).
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT
}
