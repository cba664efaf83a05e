// Stand-in for Minecraft's net.minecraft.core.registries.Registries (the real one cannot be had here).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;

/** Keys of the registries. */
public final class Registries {
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "creative_mode_tab"));

    /** Host-only: the key of the dimension registry. */
    public static final ResourceKey<Registry<Level>> DIMENSION =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension"));

    private Registries() {}
}
