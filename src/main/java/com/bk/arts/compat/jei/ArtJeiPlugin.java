package com.bk.arts.compat.jei;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.art.WeaponArt;
import com.bk.arts.essence.EssenceItem;
import com.bk.arts.essence.EssenceStamp;
import com.bk.arts.registry.ArtItems;
import com.bk.arts.scroll.ArtCatalogue;
import com.bk.arts.scroll.ArtCraftRecipe;
import com.bk.arts.scroll.ArtScrollItem;
import com.bk.arts.scroll.ArtStamp;
import com.bk.arts.vfx.effect.ArmamentsProperty;
import com.bk.arts.vfx.effect.Element;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.skill.Skill;

/**
 * JEI integration.
 * <ul>
 *   <li>Art craft recipes are shown as a category extension on the vanilla crafting category.</li>
 *   <li>Scroll and essence smithing recipes get a dedicated "Art Smithing" category.</li>
 * </ul>
 */
@JeiPlugin
public class ArtJeiPlugin implements IModPlugin
{
    /**
     * Must stay unique among JEI plugins.
     */
    private static final ResourceLocation UID = new ResourceLocation("bks_weapon_arts", "jei_plugin");

    /** Caps the number of weapons listed for a single scroll entry. */
    private static final int MAX_WEAPONS_SHOWN = 64;

    @Override
    public ResourceLocation getPluginUid()
    {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration)
    {
        registration.addRecipeCategories(new ArtSmithingRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration)
    {
        registration.getCraftingCategory().addCategoryExtension(ArtCraftRecipe.class, ArtCraftJeiExtension::new);
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration)
    {
        // Built once and shared by every entry, so the registry is scanned a single time.
        List<ItemStack> weapons = allWeapons();

        // ── Strike arts: scroll | weapon → weapon, for every weapon it fits ──
        // Arts that scroll as a skill are listed with the skill scrolls below instead.
        List<ArtSmithingRecipeCategory.Entry> smithing = new ArrayList<>();
        for (WeaponArt art : WeaponArt.values())
        {
            // A null catalogue lookup means the art has no scroll to show.
            if (ArtCatalogue.art(art.id()) != null && !ArtCatalogue.scrollsAsSkill(art)) addEntry(smithing, weapons, art.id());
        }
        // ── Skill scrolls: one entry per weapon skill that has a scroll, with the weapons it fits ──
        // Guarded so a failing skill lookup doesn't abort the whole JEI load.
        try
        {
            for (Skill skill : SkillManager.getSkills(
                    s -> ArtCatalogue.isWeaponArt(s) && ArtCatalogue.hasScroll(s)))
            {
                // The registry name is the art id the scroll is built from, so a skill without one
                // is skipped.
                if (skill.getRegistryName() != null) addEntry(smithing, weapons, skill.getRegistryName().toString());
            }
        }
        catch (RuntimeException e)
        {
            BKWeaponArts.LOGGER.warn("Could not list skill scrolls for JEI", e);
        }
        // ── Elemental essences: essence | weapon → weapon, for weapons without an inherent element ──
        for (RegistryObject<Item> ro : ArtItems.ESSENCES)
        {
            ItemStack essence = new ItemStack(ro.get());
            // Every item in ESSENCES must be an EssenceItem for this cast to succeed.
            Element element = ((EssenceItem) ro.get()).element();
            List<ItemStack> bases = new ArrayList<>();
            List<ItemStack> results = new ArrayList<>();
            for (ItemStack weapon : weapons)
            {
                // A weapon with an inherent element is excluded for every essence, plain ones
                // included.
                if (Element.inherent(weapon) != Element.NONE) continue;
                // An element transfers only onto a weapon without an armaments property; a plain essence onto anything.
                if (element != Element.NONE
                        && ArmamentsProperty.idOf(weapon) != null) continue;
                // Kept index-aligned with results, as in addEntry.
                bases.add(weapon);
                results.add(EssenceStamp.stamped(weapon, element));
            }
            // An essence with no eligible weapon adds no entry.
            if (!bases.isEmpty()) smithing.add(new ArtSmithingRecipeCategory.Entry(bases, essence, results));
        }

        registration.addRecipes(ArtSmithingRecipeCategory.TYPE, smithing);
    }

    /** Adds an entry if any weapon fits the art. */
    private static void addEntry(List<ArtSmithingRecipeCategory.Entry> entries, List<ItemStack> weapons, String artId)
    {
        ItemStack scroll = ArtScrollItem.of(ArtItems.ART_SCROLL.get(), artId);
        List<ItemStack> bases = new ArrayList<>();
        List<ItemStack> results = new ArrayList<>();
        for (ItemStack weapon : weapons)
        {
            if (!ArtCatalogue.allowedOn(artId, weapon)) continue;
            // bases and results stay index-aligned: each result is the stamped form of the base at
            // the same position.
            bases.add(weapon);
            results.add(ArtStamp.stamped(weapon, artId));
            // The check runs after adding, so a scroll entry lists at most 64 weapons: with 200
            // fitting weapons, only the first 64 in registry order show. Essence entries have no
            // such cap.
            if (bases.size() >= MAX_WEAPONS_SHOWN) break;
        }
        // A scroll that fits no weapon adds no entry rather than an empty recipe.
        if (!bases.isEmpty()) entries.add(new ArtSmithingRecipeCategory.Entry(bases, scroll, results));
    }

    /** Every registered item that has a weapon category. */
    private static List<ItemStack> allWeapons()
    {
        List<ItemStack> result = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS)
        {
            try
            {
                ItemStack stack = new ItemStack(item);
                // A non-null category is what counts as a weapon here.
                if (ArtCatalogue.categoryOf(stack) != null) result.add(stack);
            }
            catch (RuntimeException e)
            {
                // Skip an item that throws rather than let it abort the whole JEI load.
                BKWeaponArts.LOGGER.debug("Skipped item while listing weapons for JEI: {}", item, e);
            }
        }
        return result;
    }
}
