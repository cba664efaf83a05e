// Stand-in for Minecraft's net.minecraft.client.KeyMapping, with Forge's additions (the real one cannot be had here).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

/** A named control bound to a key or mouse button: its held state and its queued clicks. */
public class KeyMapping {
    private final String name;
    private final IKeyConflictContext context;
    private final InputConstants.Key key;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
    }

    /** Forge's constructor. */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.key = type.m_84895_(keyCode);
        this.category = category;
    }

    /** isDown: held, and its conflict context is live (Forge) */
    public boolean m_90857_() {
        return down && context.isActive();
    }

    /** consumeClick: takes one queued press */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Forge: the bound key. */
    public InputConstants.Key getKey() {
        return key;
    }

    /** Stand-in hook for the device: press (queues a click, as a key press does) or release. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Stand-in hook for the device: one press shorter than a tick (a click, the key stays released). */
    public void click() {
        clickCount++;
    }

    @Override
    public String toString() {
        return category + "/" + name + "=" + key;
    }
}
