// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (the real one cannot be had here).
package net.minecraft.client.gui.screens;

/** A GUI screen shown over the world. */
public abstract class Screen {
    /** isPauseScreen: whether a singleplayer game pauses while it is open */
    public boolean m_7043_() {
        return true;
    }
}
