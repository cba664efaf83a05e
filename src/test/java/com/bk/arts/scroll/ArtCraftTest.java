package com.bk.arts.scroll;

import static com.bk.arts.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.art.WeaponArt;
import com.bk.arts.art.WeaponArts;
import com.bk.arts.registry.ArtItems;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ArtCraftTest {
    @BeforeEach
    void setUp() {
        start();
    }

    /** What a 3x3 crafting grid holding a scroll of {@code art} and {@code weapon} gives. */
    private static ItemStack craft(String art, ItemStack weapon) {
        // The scroll sits in the second slot and the weapon in the fifth, with blank stacks
        // everywhere else.
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3, ItemStack.f_41583_,
                ArtScrollItem.of(ArtItems.ART_SCROLL.get(), art), ItemStack.f_41583_, ItemStack.f_41583_, weapon);
        // When no recipe matches, the result is the same stack the grid uses for its blanks.
        return server.getRecipeManager().m_44015_(RecipeType.f_44107_, grid, server.overworld())
                .map(r -> r.m_5874_(grid, RegistryAccess.EMPTY)).orElse(ItemStack.f_41583_);
    }

    private static WeaponArt heldArt(ItemStack stack) {
        // Sets the main hand directly; the art is read at once, without a tick.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return WeaponArts.artOf(player);
    }

    /** A stance scroll stamps its art on a greatsword, which the player then runs; the default ash of war takes it off. */
    @Test
    void stanceScrollStampsGreatsword() {
        ItemStack sword = new ItemStack(weapon("test:greatsword", "greatsword"));
        ItemStack stamped = craft(WeaponArt.STANCE_MOONLIGHT.id(), sword);
        // The result is the same item. The input sword itself stays unstamped.
        assertSame(sword.m_41720_(), stamped.m_41720_());
        assertEquals(WeaponArt.STANCE_MOONLIGHT.id(), ArtStamp.get(stamped));
        assertNull(ArtStamp.get(sword));
        assertSame(WeaponArt.STANCE_MOONLIGHT, heldArt(stamped));
        // The default scroll takes the stamp off rather than stamping DEFAULT, and the sword falls
        // back to STANCE.
        ItemStack plain = craft(ArtStamp.DEFAULT, stamped);
        assertNull(ArtStamp.get(plain));
        assertSame(WeaponArt.STANCE, heldArt(plain));
    }

    /** A scroll goes only where its art is allowed, onto a weapon, and only a known art or skill. */
    @Test
    void refusesWhereNotAllowed() {
        ItemStack sword = new ItemStack(weapon("test:greatsword", "greatsword"));
        // KATANA_STANCE is not allowed on a greatsword.
        assertTrue(craft(WeaponArt.KATANA_STANCE.id(), sword).m_41619_());
        assertTrue(craft("bks_weapon_arts:no_such_art", sword).m_41619_());
        assertTrue(craft(WeaponArt.STANCE.id(), new ItemStack(ArtItems.FIELD_GUIDE.get())).m_41619_());
        // A skill id passes the same check as an art id.
        assertFalse(craft("bks_weapon_arts:vortex", sword).m_41619_());
    }
}
