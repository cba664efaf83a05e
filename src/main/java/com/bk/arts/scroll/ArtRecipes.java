/*
 * Registers the mod's two recipe serializers, essence smithing and art crafting, under the
 * "bks_weapon_arts" namespace through a Forge deferred register. Nothing reaches the game's
 * registry until register(bus) attaches the register to an event bus.
 */
package com.bk.arts.scroll;

import com.bk.arts.essence.EssenceSmithingRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's recipe serializers: essence smithing and art scroll crafting. */
public final class ArtRecipes {
    /**
     * Both entries below are queued on this register when the class loads; each RegistryObject
     * resolves only after the registry event.
     */
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(
            ForgeRegistries.RECIPE_SERIALIZERS, "bks_weapon_arts");

    public static final RegistryObject<RecipeSerializer<EssenceSmithingRecipe>> ESSENCE_SMITHING_SERIALIZER =
            SERIALIZERS.register("essence_smithing", EssenceSmithingRecipe.Serializer::new);

    public static final RegistryObject<RecipeSerializer<ArtCraftRecipe>> ART_CRAFT_SERIALIZER =
            SERIALIZERS.register("art_craft", ArtCraftRecipe.Serializer::new);

    private ArtRecipes() {}

    public static void register(IEventBus bus) {
        // Call once with the mod event bus.
        SERIALIZERS.register(bus);
    }
}
