/*
 * A single scroll item whose stack tag, under ArtStamp's key, names the art it grants. `of` writes
 * the id and `artOf` reads it back, treating a missing tag or an empty id as no art. The tooltip
 * uses `artOf` to show either the stripping text for the default id or a readable name built by
 * `displayName`.
 */
package com.bk.arts.scroll;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** The one art scroll; its stack names the art or skill it grants. */
public class ArtScrollItem extends Item {
    public ArtScrollItem(Item.Properties properties) {
        super(properties);
    }

    /** A scroll stack granting {@code artId}. */
    public static ItemStack of(Item scrollItem, String artId) {
        ItemStack stack = new ItemStack(scrollItem);
        // Creates the tag if it is absent and stores the id under the key ArtStamp uses on
        // weapons.
        stack.m_41784_().m_128359_(ArtStamp.TAG, artId);
        return stack;
    }

    /** The id a scroll stack grants, or null when it is no named scroll. */
    public static String artOf(ItemStack stack) {
        if (stack == null || !(stack.m_41720_() instanceof ArtScrollItem)) return null;
        CompoundTag tag = stack.m_41783_();
        // A missing tag reads as empty, so an absent tag and an empty id both return null.
        String id = tag == null ? "" : tag.m_128461_(ArtStamp.TAG);
        return id.isEmpty() ? null : id;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        String id = artOf(stack);
        if (id == null) return;
        tooltip.add(Component.m_237113_(ArtStamp.DEFAULT.equals(id)
                ? "Takes the ash of war off a weapon: it runs its own art again."
                : "Ash of War: " + displayName(id)).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Crafting grid: scroll + weapon").m_130940_(ChatFormatting.DARK_GRAY));
    }

    /** "bks_weapon_arts:ground_slam" reads "Ground Slam". */
    static String displayName(String id) {
        StringBuilder name = new StringBuilder();
        // Without a colon, indexOf gives -1, so the whole id is used; the empty pieces that
        // doubled underscores leave are skipped below.
        for (String word : id.substring(id.indexOf(':') + 1).split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return name.toString();
    }
}
