// Stand-in for Minecraft's net.minecraft.util.Mth (the real one cannot be had here).
package net.minecraft.util;

/** Static math helpers. */
public final class Mth {
    private Mth() {}

    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static int m_14045_(int v, int min, int max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float m_14031_(float rad) {
        return (float) Math.sin(rad);
    }

    public static float m_14089_(float rad) {
        return (float) Math.cos(rad);
    }

    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }
}
