/*
 * Implements a smithing recipe that holds no data, using slot 0 (which must stay empty), slot 1
 * for the weapon and slot 2 for the essence. m_5818_ checks that layout, and m_5874_ repeats the
 * same checks before passing the weapon and the essence's element to EssenceStamp.stamped. The
 * serializer builds a recipe from the id alone, so neither JSON nor network data carries anything
 * beyond it.
 */
package com.bk.arts.essence;

import com.bk.arts.scroll.ArtCatalogue;
import com.bk.arts.scroll.ArtRecipes;
import com.bk.arts.vfx.effect.ArmamentsProperty;
import com.bk.arts.vfx.effect.Element;
import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.level.Level;

/**
 * Smiths an elemental essence onto a weapon: <i>essence | weapon → weapon</i>, with an empty
 * template slot. {@link EssenceStamp} sets the element, or strips it for a plain essence.
 */
public class EssenceSmithingRecipe implements SmithingRecipe
{
    private final ResourceLocation id;

    public EssenceSmithingRecipe(ResourceLocation id) { this.id = id; }

    /**
     * Rejects every stack, while m_266343_ accepts weapons and m_266253_ accepts essences.
     */
    @Override public boolean m_266166_(ItemStack stack) { return false; }
    @Override public boolean m_266343_(ItemStack stack) { return isWeapon(stack); }

    @Override
    public boolean m_266253_(ItemStack stack)
    {
        return stack.m_41720_() instanceof EssenceItem;
    }

    /**
     * A weapon here is a non-empty, non-essence stack that ArtCatalogue files under a category and
     * whose inherent element is NONE. For example, a catalogued weapon with an inherent fire
     * element fails the last test and cannot take an essence.
     */
    static boolean isWeapon(ItemStack stack)
    {
        return !stack.m_41619_() && !(stack.m_41720_() instanceof EssenceItem)
                && ArtCatalogue.categoryOf(stack) != null
                && Element.inherent(stack) == Element.NONE;
    }

    @Override
    public boolean m_5818_(Container container, Level level)
    {
        // The size check comes first so that reading index 2 is only done on containers with at
        // least three slots.
        return container.m_6643_() >= 3 && container.m_8020_(0).m_41619_()
                && isWeapon(container.m_8020_(1))
                && acceptsEssence(container.m_8020_(1), container.m_8020_(2));
    }

    /** A plain essence goes onto anything; an element only onto a weapon without an armaments property. */
    private static boolean acceptsEssence(ItemStack weapon, ItemStack essence)
    {
        if (!(essence.m_41720_() instanceof EssenceItem ess)) return false;
        // For example, a weapon with an armaments property accepts a NONE essence but rejects a
        // frost essence.
        return ess.element() == Element.NONE || ArmamentsProperty.idOf(weapon) == null;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registries)
    {
        // Repeats the conditions from m_5818_ and returns the empty stack on any mismatch, so a
        // container that changed after matching never produces a stamped weapon.
        if (!(container.m_8020_(2).m_41720_() instanceof EssenceItem ess)
                || !(isWeapon(container.m_8020_(1))
                && acceptsEssence(container.m_8020_(1), container.m_8020_(2)))) return ItemStack.f_41583_;
        ItemStack stamped = EssenceStamp.stamped(container.m_8020_(1), ess.element());
        // Forces a count of one, so a stack of several weapons in slot 1 yields a single stamped
        // weapon.
        stamped.m_41764_(1);
        return stamped;
    }

    /**
     * No fixed result exists, because the output depends on the weapon supplied.
     */
    @Override public ItemStack m_8043_(RegistryAccess registries) { return ItemStack.f_41583_; }
    @Override public boolean m_142505_() { return false; }
    @Override public boolean m_5598_() { return true; }
    @Override public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return ArtRecipes.ESSENCE_SMITHING_SERIALIZER.get(); }

    /** The recipe carries no data; the result is computed in {@link #m_5874_}. */
    public static class Serializer implements RecipeSerializer<EssenceSmithingRecipe>
    {
        @Override
        public EssenceSmithingRecipe m_6729_(ResourceLocation id, JsonObject json)
        {
            return new EssenceSmithingRecipe(id);
        }

        @Override
        public EssenceSmithingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer)
        {
            return new EssenceSmithingRecipe(id);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, EssenceSmithingRecipe recipe) {}
    }
}
