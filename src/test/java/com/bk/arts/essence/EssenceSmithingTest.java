package com.bk.arts.essence;

import static com.bk.arts.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.registry.ArtItems;
import com.bk.arts.vfx.effect.Element;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Essence smithing through the server's recipe manager and a smithing container.
 */
class EssenceSmithingTest {
    @BeforeEach
    void setUp() {
        start();
    }

    /** What a smithing table shows for essence | weapon (empty template), or empty when no recipe takes it. */
    private static ItemStack smith(ItemStack weapon, ItemStack essence) {
        // Slot order is template, weapon, essence; the template stays empty.
        SimpleContainer table = new SimpleContainer(ItemStack.f_41583_, weapon, essence);
        // No matching recipe gives an empty stack, which the refusal test checks for.
        return server.getRecipeManager().m_44015_(RecipeType.f_44113_, table, server.overworld())
                .map(r -> r.m_5874_(table, RegistryAccess.EMPTY)).orElse(ItemStack.f_41583_);
    }

    /** Fire essence | greatsword gives a fire greatsword; the plain essence strips it again. */
    @Test
    void fireEssenceThenPlainEssence() {
        ItemStack sword = new ItemStack(weapon("test:greatsword", "greatsword"));
        ItemStack fiery = smith(sword, new ItemStack(ArtItems.FIRE_ESSENCE.get()));
        assertSame(sword.m_41720_(), fiery.m_41720_());
        assertEquals(Element.FIRE, Element.of(fiery));
        // The input stack stays unstamped; the result is a separate stack.
        assertNull(EssenceStamp.get(sword));
        ItemStack plain = smith(fiery, new ItemStack(ArtItems.MATERIAL_ESSENCE.get()));
        assertEquals(Element.NONE, Element.of(plain));
        // Plain essence removes the stamp rather than storing a NONE element.
        assertNull(EssenceStamp.get(plain));
    }

    /** A weapon with its own element, or no weapon at all, takes no essence. */
    @Test
    void refusesInherentElementAndNonWeapons() {
        ItemStack blade = new ItemStack(weapon("er_animations:blasphemous_blade", "greatsword"));
        assertTrue(smith(blade, new ItemStack(ArtItems.FROST_ESSENCE.get())).m_41619_());
        assertTrue(smith(new ItemStack(ArtItems.FIELD_GUIDE.get()), new ItemStack(ArtItems.FIRE_ESSENCE.get())).m_41619_());
    }

    /** The essence tooltip names its element. */
    @Test
    void tooltipNamesElement() {
        List<Component> lines = new ArrayList<>();
        ItemStack storm = new ItemStack(ArtItems.STORM_ESSENCE.get());
        // Built with a null level, so the tooltip must not need one.
        storm.m_41720_().m_7373_(storm, null, lines, () -> false);
        assertTrue(lines.get(0).getString().contains("storm element"), lines.get(0).getString());
    }
}
