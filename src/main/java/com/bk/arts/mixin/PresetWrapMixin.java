/*
 * Hooks the Epic Fight weapon-type reload listener so that, once its default weapon presets are
 * registered, the whole preset map is passed to ArtPresetHooks.wrapAll.
 */
package com.bk.arts.mixin;

import com.bk.arts.art.ArtPresetHooks;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;

@Mixin(value = WeaponTypeReloadListener.class, remap = false, priority = 2500)
public abstract class PresetWrapMixin {

    /**
     * Shadow of the listener's static registry, which maps weapon type ids to functions that build
     * an item capability builder for an Item.
     */
    @Shadow
    @Final
    private static Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> PRESETS;

    /**
     * Runs at RETURN so the default presets are already in the map; require = 0 lets loading go on
     * without error if the target is not found, and then nothing is passed on.
     */
    @Inject(method = "registerDefaultWeaponTypes", at = @At("RETURN"), remap = false, require = 0)
    private static void bk$wrapLast(CallbackInfo ci) {
        ArtPresetHooks.wrapAll(PRESETS);
    }
}
