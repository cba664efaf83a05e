// Stand-in for JEI's mezz.jei.api.helpers.IGuiHelper (the real one cannot be had here).
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    /** An empty drawable of the given size, e.g. a category background. */
    IDrawable createBlankDrawable(int width, int height);

    /** A 16 x 16 drawable showing the stack, e.g. a category icon. */
    IDrawable createDrawableItemStack(ItemStack stack);
}
