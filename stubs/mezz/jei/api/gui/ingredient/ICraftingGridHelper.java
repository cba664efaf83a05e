// Stand-in for JEI's mezz.jei.api.gui.ingredient.ICraftingGridHelper (the real one cannot be had here).
package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;

import net.minecraft.world.item.ItemStack;

/** Places inputs on the 3 x 3 crafting grid (width or height 0: shapeless) and the output beside it. */
public interface ICraftingGridHelper {
    List<IRecipeSlotBuilder> createAndSetInputs(IRecipeLayoutBuilder builder, List<List<ItemStack>> inputs, int width, int height);

    IRecipeSlotBuilder createAndSetOutputs(IRecipeLayoutBuilder builder, List<ItemStack> outputs);
}
