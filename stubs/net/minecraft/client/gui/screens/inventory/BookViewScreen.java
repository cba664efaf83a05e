// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.BookViewScreen (the real one cannot be had here).
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The screen that reads a written book. */
public class BookViewScreen extends Screen {
    private final BookAccess access;

    public BookViewScreen(BookAccess access) {
        this.access = access;
    }

    /** Stand-in hook: the book shown. */
    public BookAccess access() {
        return access;
    }

    /** The pages of a book. */
    public static class BookAccess {
        private final List<Component> pages;

        private BookAccess(List<Component> pages) {
            this.pages = List.copyOf(pages);
        }

        /** fromItem: a written book's pages (JSON text in the tag's "pages"); null for other items */
        @Nullable
        public static BookAccess m_98308_(ItemStack stack) {
            if (stack.m_41720_() != Items.f_42615_) return null;
            List<Component> pages = new ArrayList<>();
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                ListTag list = tag.m_128437_("pages", 8);
                for (int i = 0; i < list.size(); i++) pages.add(Component.Serializer.m_130701_(list.m_128778_(i)));
            }
            return new BookAccess(pages);
        }

        /** Stand-in hook: the pages, in order. */
        public List<Component> pages() {
            return pages;
        }
    }
}
