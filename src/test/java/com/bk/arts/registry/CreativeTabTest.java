/*
 * Checks the creative tab's display items in order, reducing each stack to a label: a scroll's art
 * id, or else the item's registry path.
 */
package com.bk.arts.registry;

import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.TestHost;
import com.bk.arts.scroll.ArtScrollItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class CreativeTabTest {
    /** The tab lists the guide, the default scroll, the built-in arts without a skill scroll, the skill scrolls in ArtSources order, the essences. */
    @Test
    void listsGuideScrollsAndEssencesInOrder() {
        // The host starts before the tab is read.
        TestHost.start();
        List<String> shown = new ArrayList<>();
        for (ItemStack stack : ArtItems.TAB.get().displayItems(new CreativeModeTab.ItemDisplayParameters(false))) {
            String scroll = ArtScrollItem.artOf(stack);
            // When artOf returns null, the label is the item's registry path without its
            // namespace, so the fire essence shows as "fire_essence".
            shown.add(scroll != null ? scroll : ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_());
        }
        List<String> expected = new ArrayList<>(List.of("field_guide", "default_ash_of_war"));
        // Scroll labels keep their namespace, unlike item paths.
        for (String art : List.of("katana_stance", "katana_stance_magic", "stance", "stance_moonlight",
                "moonknight_stance", "stomp", "colossus_slayer", "ground_slam", "impaling_thrust", "vacuum_slash",
                "vortex", "way_of_crucible", "carian_piercer", "elemental_strike", "elemental_slash", "lions_claw",
                "sword_dance", "spinning_slash")) expected.add("bks_weapon_arts:" + art);
        for (String e : List.of("material", "fire", "frost", "storm", "holy", "glintstone", "meteoric", "dark",
                "occult", "blood", "poison", "frenzy", "velvet")) expected.add(e + "_essence");
        // List equality checks order and count, so any extra, missing or swapped entry fails.
        assertEquals(expected, shown);
    }
}
