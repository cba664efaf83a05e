// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (the real one cannot be had here).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** A GUI screen shown over the world. */
public abstract class Screen {
    /** title */
    protected final Component f_96539_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** isPauseScreen: whether a singleplayer game pauses while it is open */
    public boolean m_7043_() {
        return true;
    }
}
