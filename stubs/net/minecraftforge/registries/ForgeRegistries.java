// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries (the real one cannot be had here).
package net.minecraftforge.registries;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    private static final List<ForgeRegistry<?>> ALL = new CopyOnWriteArrayList<>();

    /**
     * Only these five registries exist up front, far fewer than Forge's; any others appear only
     * through forKey.
     */
    public static final IForgeRegistry<Block> BLOCKS = make("minecraft:block");
    public static final IForgeRegistry<Item> ITEMS = make("minecraft:item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("minecraft:entity_type");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("minecraft:sound_event");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = make("minecraft:recipe_serializer");

    private ForgeRegistries() {}

    private static <V> ForgeRegistry<V> make(String name) {
        ForgeRegistry<V> registry = new ForgeRegistry<>(name);
        ALL.add(registry);
        return registry;
    }

    /** Stand-in only: the registry a vanilla registry key names (e.g. creative tabs), made on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> IForgeRegistry<V> forKey(ResourceKey<? extends Registry<V>> key) {
        String name = key.m_135782_().toString();
        for (ForgeRegistry<?> registry : ALL) {
            if (registry.name().equals(name)) {
                return (IForgeRegistry<V>) registry;
            }
        }
        return make(name);
    }

    /** Stand-in only: every registry, in creation order (the order of the loader's RegisterEvents). */
    public static List<IForgeRegistry<?>> all() {
        return List.copyOf(ALL);
    }
}
