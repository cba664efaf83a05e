// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig (the real one cannot be had here).
package net.minecraftforge.fml.config;

/** A config registered by a mod; here only its types. */
public class ModConfig {
    public enum Type {
        COMMON
    }
}
