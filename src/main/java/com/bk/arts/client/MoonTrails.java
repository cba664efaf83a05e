package com.bk.arts.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.TrailInfo;

/**
 * Client-side slash trails for weapon swings, declared in code through Epic
 * Fight's TrailInfo machinery.
 *
 * <p>Each trail runs along the item's tip joint ({@code Tool_R}/{@code Tool_L})
 * between two points in item space; this code declares <b>where</b> and
 * <b>when</b> each trail band lives.
 */
public final class MoonTrails {

    /** Near end of the trail segment, item space. */
    private static final Vec3 TIP_NEAR = new Vec3(0.0, 0.0, -0.3);
    /** Far end, out past the blade tip. */
    private static final Vec3 TIP_FAR = new Vec3(0.0, 0.0, -2.1);
    /** Lifetime of a trail sample. */
    private static final int LIFETIME = 5;
    /** Default spline subdivisions between samples. */
    private static final int INTERPOLATIONS = 8;

    /** One weapon-space trail band: which hand, plus the time window it lives in. */
    public record Band(InteractionHand hand, float start, float end) {}

    /**
     * Attach trails to {@code anim}, one per band, un-tinted, with the default
     * interpolation count.
     */
    public static void add(StaticAnimation anim, List<Band> bands) {
        add(anim, bands, INTERPOLATIONS);
    }

    /**
     * As {@link #add(StaticAnimation, List)} but with a caller-chosen spline
     * subdivision count (at least 1).
     */
    public static void add(StaticAnimation anim, List<Band> bands, int interpolations) {
        List<TrailInfo> infos = new ArrayList<>(bands.size());
        for (Band b : bands) {
            infos.add(TrailInfo.PREVIEWER_DEFAULT_TRAIL.unpackAsBuilder()
                    // Item-model tip joints: Tool_R for the main hand, Tool_L for the off hand.
                    .joint(b.hand() == InteractionHand.MAIN_HAND ? "Tool_R" : "Tool_L")
                    .startPos(TIP_NEAR).endPos(TIP_FAR)
                    .time(Math.max(0f, b.start()), b.end())
                    // Un-tinted.
                    .r(1f).g(1f).b(1f)
                    .lifetime(LIFETIME).interpolations(Math.max(1, interpolations))
                    .itemSkinHand(b.hand())
                    .create());
        }
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT, List.copyOf(infos));
    }

    /**
     * Trail an {@link AttackAnimation} automatically: for every phase with a
     * collider on a tool joint, add a band in that phase's hand from just before
     * its pre-delay to its contact time. Nothing is added if no phase qualifies.
     */
    public static void likeAnAttack(AttackAnimation anim, int interpolations) {
        List<Band> bands = new ArrayList<>();
        for (AttackAnimation.Phase p : anim.phases) {
            boolean attack = false;
            if (p.colliders != null) {
                for (AttackAnimation.JointColliderPair jc : p.colliders) {
                    Joint j = jc == null ? null : jc.getFirst();
                    if (j != null && j.getName() != null && j.getName().startsWith("Tool_")) {
                        attack = true;
                    }
                }
            }
            if (attack) {
                InteractionHand hand = p.hand == null ? InteractionHand.MAIN_HAND : p.hand;
                // Start 0.1s ahead of the pre-delay so the trail leads the hit.
                bands.add(new Band(hand, Math.max(0f, p.preDelay - 0.1f), p.contact));
            }
        }
        if (!bands.isEmpty()) add(anim, bands, interpolations);
    }

    private MoonTrails() {}
}
