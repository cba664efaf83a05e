// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry (the real one cannot be had here).
package net.minecraftforge.registries;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** A name-to-value registry, iterable over its values in registration order. */
public interface IForgeRegistry<V> extends Iterable<V> {
    /** Registers a value under a name (also usable by tests, e.g. for another mod's item). */
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    @Nullable
    V getValue(ResourceLocation key);

    @Nullable
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();
}
