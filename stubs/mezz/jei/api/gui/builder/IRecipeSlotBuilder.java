// Stand-in for JEI's mezz.jei.api.gui.builder.IRecipeSlotBuilder (the real one cannot be had here; its
// IIngredientAcceptor item members are declared here directly).
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack stack);

    IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);
}
