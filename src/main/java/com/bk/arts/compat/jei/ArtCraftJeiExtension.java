/*
 * Builds the JEI display for the scroll-onto-weapon crafting recipe. It tries every scroll id
 * against every registered item that has a weapon category and keeps each pair that crafts.
 * scrollIds lists the built-in arts first, then the scrolled skills in ArtSources order. The
 * scroll, base and result lists grow together, so index i in each describes one craft, and the
 * focus link depends on that.
 */
package com.bk.arts.compat.jei;

import com.bk.arts.art.WeaponArt;
import com.bk.arts.registry.ArtItems;
import com.bk.arts.scroll.ArtCatalogue;
import com.bk.arts.scroll.ArtCraftRecipe;
import com.bk.arts.scroll.ArtScrollItem;
import com.bk.arts.scroll.ArtSources;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.skill.Skill;

/**
 * Shows an {@link ArtCraftRecipe} on the crafting category: every offered scroll with each
 * weapon it fits, and the weapon the recipe makes of them. The three slots are focus-linked.
 */
public class ArtCraftJeiExtension implements ICraftingCategoryExtension
{
    /** Caps the number of weapons shown for a single scroll. */
    private static final int MAX_WEAPONS_SHOWN = 64;

    private final ArtCraftRecipe recipe;

    public ArtCraftJeiExtension(ArtCraftRecipe recipe)
    {
        this.recipe = recipe;
    }

    @Override
    public ResourceLocation getRegistryName()
    {
        return recipe.m_6423_();
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ICraftingGridHelper craftingGridHelper, IFocusGroup focuses)
    {
        // Collected on each setRecipe call by walking the whole item registry, with one fresh
        // default stack per item.
        List<ItemStack> weapons = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS)
        {
            ItemStack stack = new ItemStack(item);
            if (ArtCatalogue.categoryOf(stack) != null) weapons.add(stack);
        }
        List<ItemStack> scrolls = new ArrayList<>();
        List<ItemStack> bases = new ArrayList<>();
        List<ItemStack> results = new ArrayList<>();
        for (String artId : scrollIds())
        {
            ItemStack scroll = ArtScrollItem.of(ArtItems.ART_SCROLL.get(), artId);
            int shown = 0;
            for (ItemStack weapon : weapons)
            {
                // Returns an empty stack when the art is not allowed on this weapon's category or
                // the scroll names no art.
                ItemStack result = recipe.craft(scroll, weapon);
                if (result.m_41619_()) continue;
                // These three adds always happen together, which keeps the lists aligned by index.
                scrolls.add(scroll);
                bases.add(weapon);
                results.add(result);
                // Only matches count toward the cap. With 100 fitting weapons, the first 64 in
                // registry order are shown, and the next scroll starts again from zero.
                if (++shown >= MAX_WEAPONS_SHOWN) break;
            }
        }
        // Scrolls fill the first input slot and weapons the second; both lists share the results'
        // indexing.
        List<IRecipeSlotBuilder> inputs = craftingGridHelper.createAndSetInputs(builder, List.of(scrolls, bases), 0, 0);
        IRecipeSlotBuilder output = craftingGridHelper.createAndSetOutputs(builder, results);
        // Focusing a weapon or a result narrows all three slots to the matching indexes.
        builder.createFocusLink(inputs.get(0), inputs.get(1), output);
    }

    /** The arts offered as scrolls, then the skill scrolls in their order. */
    private static List<String> scrollIds()
    {
        List<String> ids = new ArrayList<>();
        for (WeaponArt art : WeaponArt.values())
        {
            // An art whose id already resolves to a scrolled skill is skipped here, since the
            // skill pass below lists that scroll.
            if (ArtCatalogue.art(art.id()) != null && !ArtCatalogue.scrollsAsSkill(art)) ids.add(art.id());
        }
        // Skills are sorted by their ArtSources index, and ties are broken by the id text.
        SkillManager.getSkills(s -> ArtCatalogue.isWeaponArt(s) && ArtCatalogue.hasScroll(s)
                        && s.getRegistryName() != null).stream()
                .map(s -> s.getRegistryName().toString())
                .sorted(Comparator.comparingInt(ArtSources::indexOf).thenComparing(Comparator.naturalOrder()))
                .forEach(ids::add);
        return ids;
    }
}
