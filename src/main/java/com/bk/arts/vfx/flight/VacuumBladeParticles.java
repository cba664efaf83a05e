/*
 * The two trail points are the held item's trail start and end, or fixed fallbacks, carried from
 * joint space to world space through the entity's position, a 180 degree turn, the patch's model
 * matrix and the Tool_R joint in the current client pose. Each pass is stateless: every client
 * tick re-checks the animation, its elapsed time and the joint, and sends one trail segment per
 * matching entity.
 */
package com.bk.arts.vfx.flight;

import com.bk.arts.vfx.effect.Element;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Greatsword vacuum slash: a cosmetic trail along the held blade while the
 * weapon art animation plays, for living entities within 48 blocks of the
 * player. The blade edge comes from the item's trail info, posed by the
 * entity's current client animation. Purely cosmetic.
 */
@Mod.EventBusSubscriber(modid = "bks_weapon_arts", value = Dist.CLIENT)
public final class VacuumBladeParticles {
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at END; with no world, a paused game or no local player the pass is
        // skipped.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.m_91104_() || mc.f_91074_ == null) return;
        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (!(entity instanceof LivingEntity living)) continue;
            // 2304 is 48 squared, so the distance is compared in squared form.
            if (living.m_20280_(mc.f_91074_) > 2304.0D) continue;
            var patch = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
            if (patch == null) continue;
            AnimationPlayer player = patch.getAnimator().getPlayerFor(null);
            if (player == null || player.getRealAnimation() == null) continue;
            String anim = String.valueOf(player.getRealAnimation().registryName());
            // Both namespaces are accepted, but the path must end with the vacuum slash name, so
            // other greatsword arts are ignored.
            if (!anim.startsWith("bks_weapon_arts:") && !anim.startsWith("er_animations:")) continue;
            if (!anim.endsWith("/biped_greatsword_weapon_art_vacuum_slash")) continue;

            float t = player.getElapsedTime();
            // The trail is drawn only while elapsed time lies within 0.20 to 1.00 inclusive.
            if (t < 0.20F || t > 1.00F) continue;

            Joint joint = patch.getArmature().searchJointByName("Tool_R");
            // Without a Tool_R joint, or with the EMPTY placeholder, there is no blade to follow.
            if (joint == null || joint == Joint.EMPTY) {
                continue;
            }

            Pose clientPose = patch.getClientAnimator().getPose(1.0F);
            // The model transform translates to the entity, turns 180 degrees about Y, then
            // applies the model matrix at partial tick 1.0, matching the pose taken with
            // getPose(1.0F).
            var modelTransform = OpenMatrix4f.createTranslation(
                (float) living.m_20185_(), (float) living.m_20186_(), (float) living.m_20189_()
            ).rotateDeg(180.0F, Vec3f.Y_AXIS).mulBack(patch.getModelMatrix(1.0F));
            var jointTransform = patch.getArmature().getBoundTransformFor(clientPose, joint);
            // Combining the joint transform with the model transform carries joint-space points
            // into world coordinates.
            var worldTransform = jointTransform.mulFront(modelTransform);
            RenderItemBase renderer = ClientEngine.getInstance().renderEngine.getItemRenderer(living.m_21205_());
            TrailInfo trailInfo = renderer == null ? null : renderer.trailInfo();
            // Without trail info, the blade edge defaults to 0.4 to 1.4 along negative Z in joint
            // space.
            Vec3 start = trailInfo != null && trailInfo.start() != null
                ? trailInfo.start()
                : new Vec3(0.0D, 0.0D, -0.4D);
            Vec3 end = trailInfo != null && trailInfo.end() != null
                ? trailInfo.end()
                : new Vec3(0.0D, 0.0D, -1.4D);
            Vec3 tip = OpenMatrix4f.transform(worldTransform, start);
            Vec3 current = OpenMatrix4f.transform(worldTransform, end);
            // Skips segments whose two points nearly coincide (below 0.0001 by the check), since
            // they give no usable direction.
            if (tip.m_82557_(current) < 0.0001D) {
                continue;
            }

            // Short trail segment along the blade edge, in the entity's element school
            Element el = Element.of(living);
            // Entities with no element fall back to WIND.
            School itemSchool = el != Element.NONE ? el.school() : School.WIND;
            FlightSpec spec = FlightSpec.of(itemSchool, FlightSpec.Tier.SMALL,
                0.25f, 0.1f, 2, 5.0f, 0, 0);
            // The trail gets the two points, the direction from tip to current, the entity's tick
            // count and its id.
            Flight.trail(spec, List.of(tip, current),
                current.m_82546_(tip).m_82541_(), false,
                living.f_19797_, living.m_19879_());
        }
    }

}
