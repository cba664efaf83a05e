package com.bk.arts.scroll;

import com.bk.arts.art.DefaultArts;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** The art stamped on a weapon by a scroll, kept in the stack's tag. */
public final class ArtStamp {
    static final String TAG = "bks_weapon_arts:art";
    /** The scroll id that takes a stamp off again. */
    public static final String DEFAULT = "default_ash_of_war";

    private ArtStamp() {}

    /** The stamped art or skill id, else the weapon's own default art, else null. */
    public static String get(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG) && !tag.m_128461_(TAG).isEmpty()) return tag.m_128461_(TAG);
        return DefaultArts.forStack(stack);
    }

    /** A copy of the weapon carrying {@code artId}; the default ash of war strips the stamp. */
    public static ItemStack stamped(ItemStack weapon, String artId) {
        ItemStack copy = weapon.m_41777_();
        if (artId == null || DEFAULT.equals(artId)) copy.m_41749_(TAG);
        else copy.m_41784_().m_128359_(TAG, artId);
        return copy;
    }
}
