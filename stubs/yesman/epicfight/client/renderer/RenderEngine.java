// Stand-in for Epic Fight's yesman.epicfight.client.renderer.RenderEngine (the real one cannot be had here).
package yesman.epicfight.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class RenderEngine {
    private final Map<Item, RenderItemBase> itemRenderers = new HashMap<>();

    /** The patched renderer of a weapon (with the default trail), or null for other items. */
    public synchronized RenderItemBase getItemRenderer(ItemStack stack) {
        if (EpicFightCapabilities.getItemStackCapability(stack).getWeaponCategory() == CapabilityItem.WeaponCategories.NOT_WEAPON) {
            return null;
        }
        return itemRenderers.computeIfAbsent(stack.m_41720_(), item -> new RenderItemBase(TrailInfo.PREVIEWER_DEFAULT_TRAIL));
    }
}
