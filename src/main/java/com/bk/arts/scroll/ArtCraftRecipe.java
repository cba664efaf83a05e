package com.bk.arts.scroll;

import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Applies an art scroll in a crafting grid: <i>scroll + weapon → weapon</i> stamped with the
 * scroll's art, only onto a weapon the art is allowed on. The default ash of war takes the
 * stamp off. Any other grid matches nothing.
 */
public class ArtCraftRecipe extends CustomRecipe {
    public ArtCraftRecipe(ResourceLocation id) {
        super(id, CraftingBookCategory.EQUIPMENT);
    }

    /** The weapon {@code scroll} makes of {@code weapon}, or empty when it does not apply. */
    public ItemStack craft(ItemStack scroll, ItemStack weapon) {
        String artId = ArtScrollItem.artOf(scroll);
        if (artId == null || weapon.m_41720_() instanceof ArtScrollItem
                || !ArtCatalogue.allowedOn(artId, weapon)) return ItemStack.f_41583_;
        ItemStack result = ArtStamp.stamped(weapon, artId);
        result.m_41764_(1);
        return result;
    }

    /** The grid's one scroll applied to its one other stack. */
    private ItemStack result(CraftingContainer grid) {
        ItemStack scroll = ItemStack.f_41583_;
        ItemStack weapon = ItemStack.f_41583_;
        for (int slot = 0; slot < grid.m_6643_(); slot++) {
            ItemStack stack = grid.m_8020_(slot);
            if (stack.m_41619_()) continue;
            if (scroll.m_41619_() && stack.m_41720_() instanceof ArtScrollItem) scroll = stack;
            else if (weapon.m_41619_()) weapon = stack;
            else return ItemStack.f_41583_;
        }
        return scroll.m_41619_() || weapon.m_41619_() ? ItemStack.f_41583_ : craft(scroll, weapon);
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        return !result(grid).m_41619_();
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
        return result(grid);
    }

    @Override public boolean m_8004_(int width, int height) { return width * height >= 2; }
    @Override public RecipeSerializer<?> m_7707_() { return ArtRecipes.ART_CRAFT_SERIALIZER.get(); }

    /** The recipe carries no data; the result is computed from the grid. */
    public static class Serializer implements RecipeSerializer<ArtCraftRecipe> {
        @Override
        public ArtCraftRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new ArtCraftRecipe(id);
        }

        @Override
        public ArtCraftRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new ArtCraftRecipe(id);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ArtCraftRecipe recipe) {}
    }
}
