/*
 * Returns the id string of a reflectively looked-up weapon property for an item stack, or null.
 * The reflective handles are resolved on the first qualifying call and cached in static fields;
 * any failure sets absent, and every later call then returns null at once.
 */
package com.bk.arts.vfx.effect;

import java.lang.reflect.Method;

import net.minecraft.world.item.ItemStack;

public final class ArmamentsProperty {

    private static Method get;
    private static Method id;
    private static boolean probed;
    private static boolean absent;

    private ArmamentsProperty() {
    }

    public static String idOf(ItemStack stack) {
        if (absent || stack == null || stack.m_41619_()) {
            return null;
        }
        if (!probed) {
            // Set before resolving, so a failed probe is never retried.
            probed = true;
            try {
                ClassLoader loader = ArmamentsProperty.class.getClassLoader();
                // The false argument loads the class without running its static initializer.
                Class<?> props = Class.forName("com.er.weapon.WeaponProperties", false, loader);
                get = props.getMethod("get", ItemStack.class);
                Class<?> type = Class.forName("com.er.weapon.WeaponProperty", false, loader);
                id = type.getMethod("id");
            } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                absent = true;
                return null;
            }
        }
        try {
            Object property = get.invoke(null, stack);
            return property == null ? null : (String) id.invoke(property);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            // A cast failure is a RuntimeException too, so a non-String id also disables all
            // further lookups.
            absent = true;
            return null;
        }
    }
}
