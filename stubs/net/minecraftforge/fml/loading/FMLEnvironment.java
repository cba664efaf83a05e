// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment (the real one cannot be had here).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The physical side; set once by {@code StandInLoader.load} (final in Forge). */
    public static Dist dist;

    private FMLEnvironment() {}
}
