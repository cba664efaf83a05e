/*
 * Opens the guide on the client, trying the Patchouli book first and falling back to a plain book
 * view of FieldGuideItem.book().
 */
package com.bk.arts.guide;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;

final class FieldGuideScreen {
    static void open() {
        if (PatchouliGuide.open()) return;
        Minecraft.m_91087_().m_91152_(new BookViewScreen(BookViewScreen.BookAccess.m_98308_(FieldGuideItem.book())));
    }
}
