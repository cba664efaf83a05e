package com.bk.arts.essence;

import com.bk.arts.vfx.effect.Element;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** The element smithed onto a weapon by an essence, kept in the stack's tag. */
public final class EssenceStamp {
    private static final String TAG = "bks_weapon_arts:essence";

    private EssenceStamp() {}

    /** The smithed element, or null when the weapon carries none. */
    public static Element get(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG)) return null;
        try {
            return Element.valueOf(tag.m_128461_(TAG));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }

    /** A copy of the weapon carrying {@code element}; {@link Element#NONE} strips it. */
    public static ItemStack stamped(ItemStack weapon, Element element) {
        ItemStack copy = weapon.m_41777_();
        if (element == null || element == Element.NONE) copy.m_41749_(TAG);
        else copy.m_41784_().m_128359_(TAG, element.name());
        return copy;
    }
}
