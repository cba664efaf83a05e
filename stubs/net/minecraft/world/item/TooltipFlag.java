// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag (the real one cannot be had here).
package net.minecraft.world.item;

/** Whether advanced tooltips (F3+H) are on. */
@FunctionalInterface
public interface TooltipFlag {
    /** isAdvanced */
    boolean m_7050_();
}
