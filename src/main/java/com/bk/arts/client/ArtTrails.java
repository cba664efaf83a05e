package com.bk.arts.client;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.TrailInfo;

/** Client-side trails of the stance attacks and the vortex, declared on the clips like {@link MoonTrails}. */
public final class ArtTrails {

    /** Near end of the trail, item space. */
    private static final Vec3 NEAR = new Vec3(0.0, 0.0, -0.3);
    /** The vortex spin reaches past the blade tip and lingers. */
    private static final double VORTEX_REACH = -2.4;
    private static final int STANCE_LIFETIME = 5;
    private static final int VORTEX_LIFETIME = 9;

    private ArtTrails() {}

    /** A main-hand trail over the contact window, out to {@code reach} along the blade (item space). */
    public static void addStance(AttackAnimation anim, float start, float end, double reach) {
        add(anim, start, end, reach, STANCE_LIFETIME);
    }

    /** The vortex spin trail; its tint comes from {@link TrailOverrides}. */
    public static void addVortex(AttackAnimation anim, float start, float end) {
        add(anim, start, end, VORTEX_REACH, VORTEX_LIFETIME);
    }

    private static void add(StaticAnimation anim, float start, float end, double reach, int lifetime) {
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT, List.of(TrailInfo.PREVIEWER_DEFAULT_TRAIL.unpackAsBuilder()
                .joint("Tool_R")
                .startPos(NEAR).endPos(new Vec3(0.0, 0.0, reach))
                .time(Math.max(0.0F, start), end)
                .r(1.0F).g(1.0F).b(1.0F)
                .lifetime(lifetime).interpolations(8)
                .itemSkinHand(InteractionHand.MAIN_HAND)
                .create()));
    }
}
