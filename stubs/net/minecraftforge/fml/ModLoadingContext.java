// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext (the real one cannot be had here).
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Where the mod being loaded registers its configs. Registering a config loads it; no file is read, so its values keep their defaults. */
public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private ModLoadingContext() {}

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.markLoaded();
    }
}
