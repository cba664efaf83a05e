/*
 * Looks up Patchouli's API methods by reflection only on the first successful probe and caches
 * them in static fields, so later calls just invoke them.
 */
package com.bk.arts.guide;

import com.bk.arts.BKWeaponArts;

import java.lang.reflect.Method;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

/**
 * Reflective client bridge to Patchouli's API. Any linkage failure, or Patchouli's stub API,
 * falls back to the packaged guide.
 */
final class PatchouliGuide {
    /**
     * Three states: null means not yet probed, false means always fall back, and true means the
     * cached methods are ready to use.
     */
    private static Boolean available;
    private static Method getApi, open, current, stub;

    static boolean open() {
        if (Boolean.FALSE.equals(available)) return false;
        // A missing Patchouli mod also pins the state to false, so the check is not repeated.
        if (!ModList.get().isLoaded("patchouli")) { available = false; return false; }
        try {
            if (available == null) {
                ClassLoader loader = PatchouliGuide.class.getClassLoader();
                Class<?> api = Class.forName("vazkii.patchouli.api.PatchouliAPI", false, loader);
                getApi = api.getMethod("get");
                Class<?> iface = getApi.getReturnType();
                open = iface.getMethod("openBookGUI", ResourceLocation.class);
                current = iface.getMethod("getOpenBookGui");
                stub = iface.getMethod("isStub");
                available = true;
            }
            Object api = getApi.invoke(null);
            // A stub API cannot open books, so the caller falls back without changing the cached
            // state.
            if (Boolean.TRUE.equals(stub.invoke(api))) return false;
            ResourceLocation book = new ResourceLocation("bks_weapon_arts", "field_guide");
            open.invoke(api, book);
            // The open only counts as success if our book is the open one afterwards; otherwise
            // the caller shows the plain guide.
            return book.equals(current.invoke(api));
        } catch (ReflectiveOperationException | LinkageError | RuntimeException failure) {
            // Any failure disables Patchouli for the rest of the process, so later calls return
            // false straight away.
            available = false;
            BKWeaponArts.LOGGER.warn("Patchouli guide API unavailable; using the plain field guide", failure);
            return false;
        }
    }
}
