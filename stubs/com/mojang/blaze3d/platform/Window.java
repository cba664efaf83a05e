// Stand-in for Mojang's com.mojang.blaze3d.platform.Window (the real one cannot be had here).
package com.mojang.blaze3d.platform;

/** The game window; the stand-in client opens none, so its GLFW handle is 0 (GLFW then reads all input as released). */
public final class Window {
    /** getWindow: the native GLFW handle */
    public long m_85439_() {
        return 0L;
    }
}
