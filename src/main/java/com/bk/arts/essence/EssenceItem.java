/*
 * Defines an item that carries one fixed Element, chosen when it is constructed.
 * EssenceSmithingRecipe reads that element through element() to decide what to stamp onto a
 * weapon, and the tooltip tells the player what smithing the item will do.
 */
package com.bk.arts.essence;

import com.bk.arts.vfx.effect.Element;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** An essence that is smithed onto a weapon to give (or strip) its skill's element. */
public class EssenceItem extends Item
{
    /**
     * Fixed per item instance; Element.NONE marks the plain essence, which strips a weapon's
     * element instead of adding one.
     */
    private final Element element;

    public EssenceItem(Item.Properties properties, Element element)
    {
        super(properties);
        this.element = element;
    }

    public Element element() { return element; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag)
    {
        super.m_7373_(stack, level, tooltip, flag);
        // NONE gets the stripping text, and any other element is named through name(); for
        // example, LIGHTNING appears as "storm" in the sentence.
        tooltip.add(Component.m_237113_(element == Element.NONE
                ? "Smith onto a weapon: its skill becomes plain steel again."
                : "Smith onto a weapon: its skill takes the " + name(element) + " element.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Smithing table: essence | weapon").m_130940_(ChatFormatting.DARK_GRAY));
    }

    /**
     * Maps each listed element to the word shown in tooltips; anything not listed, including NONE,
     * falls through to "plain".
     */
    static String name(Element e)
    {
        return switch (e)
        {
            case HOLY -> "holy";
            case FIRE -> "fire";
            case LIGHTNING -> "storm";
            case FROST -> "frost";
            case DARK -> "dark";
            case OCCULT -> "occult";
            case MAGIC -> "meteoric";
            case GLINT -> "glintstone";
            case BLOOD -> "blood";
            case POISON -> "poison";
            case VELVET -> "velvet";
            case FRENZY -> "frenzy";
            default -> "plain";
        };
    }
}
