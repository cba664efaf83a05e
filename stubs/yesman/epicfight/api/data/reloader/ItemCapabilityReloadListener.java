// Stand-in for Epic Fight's yesman.epicfight.api.data.reloader.ItemCapabilityReloadListener (the real one cannot be had here).
package yesman.epicfight.api.data.reloader;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;

/** Which weapon preset each item uses (EF reads this from data packs); the capability is built on first use. */
public final class ItemCapabilityReloadListener {
    private static final Map<Item, ResourceLocation> BOUND = new HashMap<>();
    private static final Map<Item, CapabilityItem> BUILT = new HashMap<>();

    private ItemCapabilityReloadListener() {}

    /** Host-only: gives {@code item} the preset {@code presetType} ("greatsword" = epicfight:greatsword, or "ns:path"). */
    public static synchronized void bind(Item item, String presetType) {
        BOUND.put(item, presetType.indexOf(':') < 0 ? new ResourceLocation("epicfight", presetType) : new ResourceLocation(presetType));
        BUILT.remove(item);
    }

    /** The item's capability, or null if it has no preset (or the preset does not exist yet). */
    public static synchronized CapabilityItem get(Item item) {
        ResourceLocation preset = BOUND.get(item);
        if (preset == null) return null;
        return BUILT.computeIfAbsent(item, i -> {
            Function<Item, CapabilityItem.Builder> builder = WeaponTypeReloadListener.getOrNull(preset);
            return builder == null ? null : builder.apply(i).build();
        });
    }
}
