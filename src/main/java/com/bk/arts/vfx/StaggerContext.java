package com.bk.arts.vfx;

import com.bk.arts.BKWeaponArts;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Optional bridge to the stagger reaction API, looked up reflectively. When
 * the API is missing, {@link #capture} returns an empty reaction and
 * {@link #stage} does nothing.
 *
 * <p>A captured reaction can be re-established around delayed work via
 * {@link #with}.
 */
public final class StaggerContext {
    private StaggerContext() {}

    private static final ThreadLocal<String> CURRENT = new ThreadLocal<>();

    private static boolean checked;
    private static Method capture, stage;

    private static boolean available() {
        if (!checked) {
            checked = true;
            if (!VfxPoise.isLoaded()) return false;
            try {
                Class<?> api = Class.forName(
                        "com.epicfightaddon.api.StaggerReactions", false,
                        StaggerContext.class.getClassLoader());
                capture = api.getMethod("captureEffect", LivingEntity.class);
                stage = api.getMethod("stage", LivingEntity.class, String.class, Vec3.class);
            } catch (ReflectiveOperationException | LinkageError ignored) {
                capture = null;
                stage = null;
            }
        }
        return capture != null;
    }

    /** Disables the API after a failed call. */
    private static void failed(Throwable error) {
        capture = null;
        stage = null;
        BKWeaponArts.LOGGER.warn(
                "Poise reaction API unavailable; retaining normal effect poise damage", error);
    }

    /** The reaction set by {@link #with}, else the caster's current one, or "". */
    public static String capture(LivingEntity caster) {
        if (CURRENT.get() != null) return CURRENT.get();
        if (caster == null || !available()) return "";
        try {
            String value = (String) capture.invoke(null, caster);
            return value == null ? "" : value;
        } catch (ReflectiveOperationException | LinkageError e) {
            failed(e);
            return "";
        }
    }

    /** Stages a reaction from {@code origin} on {@code target}; a null reaction is captured from the caster. */
    public static void stage(LivingEntity target, LivingEntity caster, String reaction, Vec3 origin) {
        if (reaction == null) reaction = capture(caster);
        if (!available()) return;
        if (reaction.isEmpty()) reaction = null;
        try {
            stage.invoke(null, target, reaction, origin);
        } catch (ReflectiveOperationException | LinkageError e) {
            failed(e);
        }
    }

    /** Runs {@code body} with {@code reaction} as the current one, restoring the previous afterwards. */
    public static <T> T with(String reaction, Supplier<T> body) {
        String prev = CURRENT.get();
        CURRENT.set(reaction);
        try {
            return body.get();
        } finally {
            if (prev == null) CURRENT.remove();
            else CURRENT.set(prev);
        }
    }
}
