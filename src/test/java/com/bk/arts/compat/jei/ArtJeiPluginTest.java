/*
 * Loads the mod's JEI plugin through StandInJei and checks what it registers: the smithing
 * category, a crafting extension for the art-scroll recipe, and smithing entries for scrolls and
 * essences. Before loading, the test sets ArmamentsProperty's static fields by reflection so that
 * the armaments lookup calls property here, which gives only the heavy greatsword a property.
 * entry finds a category recipe by its addition item and, for scrolls, also by the scroll's art
 * id.
 */
package com.bk.arts.compat.jei;

import static com.bk.arts.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.compat.jei.ArtSmithingRecipeCategory.Entry;
import com.bk.arts.essence.EssenceStamp;
import com.bk.arts.registry.ArtItems;
import com.bk.arts.scroll.ArtCraftRecipe;
import com.bk.arts.scroll.ArtScrollItem;
import com.bk.arts.scroll.ArtStamp;
import com.bk.arts.vfx.effect.ArmamentsProperty;
import com.bk.arts.vfx.effect.Element;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import mezz.jei.library.StandInJei;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

import org.junit.jupiter.api.Test;

/** The stand-in JEI runs the mod's plugin. */
class ArtJeiPluginTest {
    /**
     * Assigned in the test before the plugin loads; property compares against it by identity.
     */
    static Item heavy;

    /** The armaments mod's {@code WeaponProperties.get} for the test: only the heavy greatsword has a property. */
    public static Object property(ItemStack stack) {
        return stack.m_41720_() == heavy ? "heavy" : null;
    }

    private static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::m_41720_).toList();
    }

    private static Entry entry(Item addition, String art) {
        // A null art matches any addition of that item, and orElseThrow fails the test when
        // nothing matches.
        return StandInJei.recipes(ArtSmithingRecipeCategory.TYPE).stream().filter(e -> e.addition().m_41720_() == addition
                && (art == null || art.equals(ArtScrollItem.artOf(e.addition())))).findFirst().orElseThrow();
    }

    /** Category and crafting extension registered; scrolls go stamped onto the weapons they are allowed on; essences skip inherent elements and put elements only where no armaments property is. */
    @Test
    void pluginRegistersCategoryExtensionAndEntries() throws Exception {
        start("jei");
        Item gs = weapon("test:greatsword", "greatsword"), katana = weapon("test:uchigatana", "uchigatana"),
                blasphemous = weapon("er_animations:blasphemous_blade", "greatsword");
        heavy = weapon("test:heavy_greatsword", "greatsword");
        Method get = ArtJeiPluginTest.class.getMethod("property", ItemStack.class);
        get.setAccessible(true);
        // Field-name and value pairs for ArmamentsProperty's statics: probed is set true and
        // absent false, get points at property above, and id at Object.toString; all are set
        // before StandInJei.load.
        Object[] armaments = {"probed", true, "absent", false, "get", get, "id", Object.class.getMethod("toString")};
        for (int i = 0; i < armaments.length; i += 2) {
            Field f = ArmamentsProperty.class.getDeclaredField((String) armaments[i]);
            f.setAccessible(true);
            f.set(null, armaments[i + 1]);
        }
        StandInJei.load(List.of(ArtJeiPlugin.class));

        assertTrue(StandInJei.categories().stream().anyMatch(c -> c.getRecipeType() == ArtSmithingRecipeCategory.TYPE));
        ArtCraftRecipe craft = (ArtCraftRecipe) server.getRecipeManager().m_44013_(RecipeType.f_44107_).stream()
                .filter(ArtCraftRecipe.class::isInstance).findFirst().orElseThrow();
        // The layout's slots 0, 1 and 2 hold the scrolls, the bases and the outputs for the first
        // ArtCraftRecipe found among crafting recipes.
        StandInJei.Layout grid = StandInJei.layout(StandInJei.craftingExtension(craft));
        List<ItemStack> scrolls = grid.slots.get(0).stacks, bases = grid.slots.get(1).stacks, out = grid.slots.get(2).stacks;
        assertTrue(out.size() > 0);
        // The slot lists line up by index: each output is its base item stamped with the art of
        // the matching scroll.
        for (int i = 0; i < out.size(); i++) {
            assertSame(bases.get(i).m_41720_(), out.get(i).m_41720_());
            assertEquals(ArtScrollItem.artOf(scrolls.get(i)), ArtStamp.get(out.get(i)));
        }

        // The katana-stance scroll entry offers the uchigatana but not the greatsword, and each of
        // its results carries the stamp.
        Entry stance = entry(ArtItems.ART_SCROLL.get(), "bks_weapon_arts:katana_stance");
        assertTrue(items(stance.bases()).contains(katana));
        assertFalse(items(stance.bases()).contains(gs));
        for (ItemStack r : stance.results()) assertEquals("bks_weapon_arts:katana_stance", ArtStamp.get(r));

        List<Item> fire = items(entry(ArtItems.FIRE_ESSENCE.get(), null).bases());
        List<Item> plain = items(entry(ArtItems.MATERIAL_ESSENCE.get(), null).bases());
        assertTrue(fire.contains(gs) && plain.contains(gs) && plain.contains(heavy));
        // Fire essence skips heavy, which has an armaments property, and blasphemous, which has
        // its own element; plain essence skips only blasphemous.
        assertFalse(fire.contains(heavy) || fire.contains(blasphemous) || plain.contains(blasphemous));
        assertEquals(Element.FIRE, EssenceStamp.get(entry(ArtItems.FIRE_ESSENCE.get(), null).results().get(0)));
    }
}
