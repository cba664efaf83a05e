/*
 * Defines an item that opens the field guide on the client when it is used. It also builds a
 * written-book stack that FieldGuideScreen displays whenever the Patchouli book cannot be opened.
 */
package com.bk.arts.guide;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

public final class FieldGuideItem extends Item {
    public FieldGuideItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only the client opens a screen, and the client-side flag is also what the result
        // reports.
        if (level.f_46443_) FieldGuideScreen.open();
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    public static ItemStack book() {
        ItemStack book = new ItemStack(Items.f_42615_);
        List<Component> pages = new ArrayList<>();
        pages.add(Component.m_237115_("guide.bks_weapon_arts.introduction"));
        // When the mod with that id is loaded, the book gets 18 armaments pages; otherwise it gets
        // one standalone page. With the introduction and skills pages, the book therefore holds 20
        // or 3 pages in all.
        if (ModList.get().isLoaded("er_animations")) for (int page = 1; page <= 18; page++)
            pages.add(Component.m_237115_("guide.bks_weapon_arts.armaments.page_" + page));
        else pages.add(Component.m_237115_("guide.bks_weapon_arts.standalone"));
        pages.add(Component.m_237115_("guide.bks_weapon_arts.skills"));
        ListTag encoded = new ListTag();
        // Each translatable page is stored as JSON text in a string tag, which is the page form a
        // written book reads.
        for (Component page : pages) encoded.add(StringTag.m_129297_(Component.Serializer.m_130703_(page)));
        book.m_41784_().m_128365_("pages", encoded);
        book.m_41784_().m_128359_("title", "Weapon Skills Field Guide");
        book.m_41784_().m_128359_("author", "Arden Vale");
        // Marks the pages as already resolved, so the book shows them exactly as stored.
        book.m_41784_().m_128379_("resolved", true);
        return book;
    }
}
