// Stand-in for Minecraft's net.minecraft.world.item.crafting.CustomRecipe (the real one cannot be had here).
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** A crafting recipe whose result is computed from the grid, so it shows no fixed result. */
public abstract class CustomRecipe implements CraftingRecipe {
    private final ResourceLocation id;

    /** The category is the recipe-book tab; the stand-in has no recipe book. */
    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
        this.id = id;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registries) {
        return ItemStack.f_41583_;
    }
}
