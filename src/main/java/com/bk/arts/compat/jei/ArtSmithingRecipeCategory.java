/*
 * Defines a JEI category that draws one Entry as three slots: the addition, the base and the
 * result. They sit on a blank 82 by 18 area, with the scroll item as the icon. The base and result
 * lists run in parallel, and a focus link keeps them paired.
 */
package com.bk.arts.compat.jei;

import com.bk.arts.registry.ArtItems;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** The "Art Smithing" category: <i>addition | base → result</i>, scrolls and essences onto weapons. */
public class ArtSmithingRecipeCategory implements IRecipeCategory<ArtSmithingRecipeCategory.Entry>
{
    /**
     * Entries must be registered under this same type to show in this category.
     */
    public static final RecipeType<Entry> TYPE = RecipeType.create("bks_weapon_arts", "art_smithing", Entry.class);

    /** One scroll or essence with the weapons it goes onto; {@code results.get(i)} is made of {@code bases.get(i)}. */
    public record Entry(List<ItemStack> bases, ItemStack addition, List<ItemStack> results) {}

    private final IDrawable background;
    private final IDrawable icon;

    public ArtSmithingRecipeCategory(IGuiHelper guiHelper)
    {
        // The blank drawable only sets the size; the slots themselves come from setRecipe.
        background = guiHelper.createBlankDrawable(82, 18);
        icon = guiHelper.createDrawableItemStack(new ItemStack(ArtItems.ART_SCROLL.get()));
    }

    @Override public RecipeType<Entry> getRecipeType() { return TYPE; }
    @Override public Component getTitle() { return Component.m_237115_("gui.bks_weapon_arts.art_smithing"); }
    @Override public IDrawable getBackground() { return background; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, Entry entry, IFocusGroup focuses)
    {
        // The addition slot is not linked, so it shows its one stack whichever base is focused.
        builder.addSlot(RecipeIngredientRole.INPUT, 1, 1).addItemStack(entry.addition());
        IRecipeSlotBuilder base = builder.addSlot(RecipeIngredientRole.INPUT, 19, 1).addItemStacks(entry.bases());
        IRecipeSlotBuilder result = builder.addSlot(RecipeIngredientRole.OUTPUT, 65, 1).addItemStacks(entry.results());
        // Linking only the base and the result keeps bases.get(i) matched with results.get(i) when
        // either is focused.
        builder.createFocusLink(base, result);
    }
}
