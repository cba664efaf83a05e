// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext (the real one cannot be had here).
package net.minecraftforge.fml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** The mod being loaded, and the configs mods registered. Registering a config loads it; no file is read, so its values keep their defaults. */
public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();
    private volatile String activeModId = "minecraft";

    private ModLoadingContext() {}

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
        spec.markLoaded();
    }

    /** Stand-in only: the configs registered so far, in order. */
    public List<ModConfig> configs() {
        return List.copyOf(configs);
    }

    void setActiveModId(String modId) {
        activeModId = modId;
    }
}
