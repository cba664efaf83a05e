package com.bk.arts.client;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;

/**
 * Trail tints per clip. A clip cannot be resolved while it is being built, so the tint is laid onto
 * its trails on the next client tick, and again whenever the clip is rebuilt (resource reload).
 */
public final class TrailOverrides {

    private static final Map<AnimationManager.AnimationAccessor<? extends StaticAnimation>, float[]> TINTS = new ConcurrentHashMap<>();
    /** Clip instances already tinted. */
    private static final Set<StaticAnimation> TINTED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private TrailOverrides() {}

    public static void register(AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, float r, float g, float b) {
        TINTS.put(accessor, new float[]{r, g, b});
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        TINTS.forEach((accessor, rgb) -> {
            StaticAnimation anim = accessor.get();
            if (anim != null && TINTED.add(anim)) tint(anim, rgb);
        });
    }

    private static void tint(StaticAnimation anim, float[] rgb) {
        anim.getProperty(ClientAnimationProperties.TRAIL_EFFECT).ifPresent(trails ->
                anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT, trails.stream()
                        .map(trail -> trail.unpackAsBuilder().r(rgb[0]).g(rgb[1]).b(rgb[2]).create())
                        .toList()));
    }
}
