/*
 * Registers the greatsword weapon-art animations through an Epic Fight animation builder and
 * publishes them as static accessors. build fills each field with nextAccessor and a factory
 * lambda. Attack factories go through single or twoHit, which lay out hit phases on the right-hand
 * tool joint, then chain blocks follow-up input and natural sets speed, damage and stun. Either
 * defaults, or turningFrom plus trailLikeAnAttack, then adds the turning lock and client-only
 * trails. The four piercer stages grow in collider size and damage, and piercerAttack and
 * piercerStageOf map between stage numbers and accessors. Lion's claw adds a server-side event at
 * a point ahead of the wielder, computed by shatterPoint.
 */
package com.bk.arts.art;

import com.bk.arts.client.MoonTrails;
import com.bk.arts.vfx.Sfx;

import java.util.List;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Animation accessors for the greatsword weapon arts plus shared helpers for turning locks,
 * chain windows, hit phases and trails.
 */
public final class WeaponSkillAnimations {
    /**
     * Shared first constructor argument of every animation built here, so changing it shifts all
     * of them at once.
     */
    private static final float T = 0.15F;

    private WeaponSkillAnimations() {}

    /**
     * These accessors stay null until build assigns them, so piercerAttack and piercerStageOf only
     * give useful results after build has run.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> PIERCER_CHARGE;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PIERCER_ATTACK_0;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PIERCER_ATTACK_1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PIERCER_ATTACK_2;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PIERCER_ATTACK_3;
    public static AnimationManager.AnimationAccessor<ActionAnimation> ELEMENTAL_SPEW;
    public static AnimationManager.AnimationAccessor<ActionAnimation> FLAMING_STRIKE_PART1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> ELEMENTAL_STRIKE;
    public static AnimationManager.AnimationAccessor<AttackAnimation> ELEMENTAL_SLASH;
    public static AnimationManager.AnimationAccessor<AttackAnimation> LIONS_CLAW;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SWORD_DANCE;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SPINNING_SLASH_1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SPINNING_SLASH_2;

    /**
     * Each lance stage lengthens the box and moves its offset in the same 9:7 ratio (1.8 with
     * -1.4, up to 3.6 with -2.8), so reach grows with the stage.
     */
    private static final Collider LANCE   = new MultiOBBCollider(3, 0.4D, 0.5D, 1.8D, 0.0D, 0.0D, -1.4D);
    private static final Collider LANCE_1 = new MultiOBBCollider(3, 0.5D, 0.6D, 2.7D, 0.0D, 0.0D, -2.1D);
    private static final Collider LANCE_2 = new MultiOBBCollider(3, 0.55D, 0.65D, 3.15D, 0.0D, 0.0D, -2.45D);
    private static final Collider LANCE_3 = new MultiOBBCollider(3, 0.6D, 0.75D, 3.6D, 0.0D, 0.0D, -2.8D);
    private static final Collider ARC     = new MultiOBBCollider(3, 1.0D, 0.8D, 1.7D, 0.0D, 0.0D, -1.2D);
    private static final Collider SPIN    = new MultiOBBCollider(3, 0.9D, 0.7D, 1.5D, 0.0D, 0.0D, -1.1D);
    private static final Collider SLAM    = new MultiOBBCollider(3, 0.8D, 0.8D, 1.6D, 0.0D, 0.0D, -1.2D);

    /**
     * Indexed by stage in piercer, which build only calls with 0 to 3, so the array must keep
     * exactly four entries in stage order.
     */
    private static final float[] PIERCER_DAMAGE = { 1.6F, 2.0F, 2.6F, 3.2F };
    /**
     * Start time of lion's claw's turning lock, later than the DEFAULT_AIM used by the piercer and
     * elemental attacks.
     */
    private static final float LIONS_CLAW_AIM = 0.8F;

    private static final double SHATTER_AHEAD  = 2.0D;
    private static final double SHATTER_RADIUS = 1.2D;
    private static final float  SHATTER_VOLUME = 0.06F;

    /**
     * DEFAULT_AIM and the two trail offsets are used only by defaults, in seconds of animation
     * time.
     */
    private static final float DEFAULT_AIM = 0.2F;
    private static final float DEFAULT_TRAIL_DELAY = 0.03F;
    private static final float DEFAULT_TRAIL_LEAD = 0.05F;
    private static final int DEFAULT_INTERPOLATIONS = 8;
    private static final int FAST_INTERPOLATIONS = 12;

    /** Piercer attack for a stage (0..3 clamp). */
    public static AnimationManager.AnimationAccessor<AttackAnimation> piercerAttack(int stage) {
        // Out-of-range stages are clamped rather than rejected, e.g. -2 gives stage 0 and 7 gives
        // stage 3.
        return switch (Math.max(0, Math.min(3, stage))) {
            case 1  -> PIERCER_ATTACK_1;
            case 2  -> PIERCER_ATTACK_2;
            case 3  -> PIERCER_ATTACK_3;
            default -> PIERCER_ATTACK_0;
        };
    }

    /** Stage index 0..3 if this accessor is a piercer attack, else -1. */
    public static int piercerStageOf(Object accessor) {
        // Comparison uses equals against each field, so an accessor from before build, or any
        // other object, falls through to -1.
        if (accessor == null)                         return -1;
        if (accessor.equals(PIERCER_ATTACK_0))        return 0;
        if (accessor.equals(PIERCER_ATTACK_1))        return 1;
        if (accessor.equals(PIERCER_ATTACK_2))        return 2;
        if (accessor.equals(PIERCER_ATTACK_3))        return 3;
        return -1;
    }

    static void build(AnimationManager.AnimationBuilder b) {
        // The armature instance supplies the toolR joint for hit phases, while constructors still
        // take the Armatures.BIPED accessor itself.
        HumanoidArmature arm = Armatures.BIPED.get();

        PIERCER_CHARGE = b.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_carian_piercer_charge", a -> {
            StaticAnimation s = new StaticAnimation(T, true, a, Armatures.BIPED);
            // Movement, living-motion updates and basic attacks are overridden for the first
            // second, but the turning lock below runs from 0.2 to 10.0, far beyond the others.
            s.newTimePair(0.0F, 1.0F).addStateRemoveOld(EntityState.MOVEMENT_LOCKED, true);
            s.newTimePair(0.0F, 1.0F).addStateRemoveOld(EntityState.UPDATE_LIVING_MOTION, false);
            s.newTimePair(0.0F, 1.0F).addStateRemoveOld(EntityState.INACTION, true);
            s.newTimePair(0.0F, 1.0F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
            s.newTimePair(0.2F, 10.0F).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
            return s;
        });

        PIERCER_ATTACK_0 = piercer(b, arm, 0, LANCE,   StunType.SHORT);
        PIERCER_ATTACK_1 = piercer(b, arm, 1, LANCE_1, StunType.SHORT);
        PIERCER_ATTACK_2 = piercer(b, arm, 2, LANCE_2, StunType.SHORT);
        PIERCER_ATTACK_3 = piercer(b, arm, 3, LANCE_3, StunType.SHORT);

        // Elemental spew and flaming strike part 1 use identical state windows: basic attacks and
        // skills are blocked only until 0.85, while movement stays locked to 1.0 and turning to
        // 1.3.
        ELEMENTAL_SPEW = b.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_elemental_spew", a -> {
            ActionAnimation s = new ActionAnimation(T, a, Armatures.BIPED);
            s.newTimePair(0.0F, 1.0F).addStateRemoveOld(EntityState.MOVEMENT_LOCKED, true);
            s.newTimePair(0.0F, 1.0F).addStateRemoveOld(EntityState.UPDATE_LIVING_MOTION, false);
            s.newTimePair(0.0F, 1.0F).addStateRemoveOld(EntityState.INACTION, true);
            s.newTimePair(0.2F, 1.3F).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
            s.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
            s.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
            return s;
        });

        FLAMING_STRIKE_PART1 = b.nextAccessor("biped/greatsword/biped_weapon_art_flaming_strike_part1", a -> {
            ActionAnimation s = new ActionAnimation(T, a, Armatures.BIPED);
            s.newTimePair(0.0F, 1.0F).addStateRemoveOld(EntityState.MOVEMENT_LOCKED, true);
            s.newTimePair(0.0F, 1.0F).addStateRemoveOld(EntityState.UPDATE_LIVING_MOTION, false);
            s.newTimePair(0.0F, 1.0F).addStateRemoveOld(EntityState.INACTION, true);
            s.newTimePair(0.2F, 1.3F).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
            s.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
            s.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
            return s;
        });

        // Both elemental attacks pass their preDelay and centerDelay again to defaults as the
        // trail window, and endDelay as the end of the turning lock.
        ELEMENTAL_STRIKE = b.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_elemental_strike", a ->
                defaults(single(a, arm, ARC, 0.20F, 0.45F, 0.65F, 1.10F, 1.25F, 1.50F, 1.5F, StunType.SHORT), 0.45F, 0.65F, 1.50F));

        ELEMENTAL_SLASH = b.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_elemental_slash", a ->
                defaults(single(a, arm, ARC, 0.20F, 0.40F, 0.65F, 1.20F, 1.35F, 1.50F, 2.0F, StunType.LONG), 0.40F, 0.65F, 1.50F));

        LIONS_CLAW = b.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_lions_claw", a -> {
            // Sequence is antic, preDelay, centerDelay, chainEnd, postDelay, endDelay, damage,
            // stun, here a 3.0 multiplier with a long stun.
            AttackAnimation anim = single(a, arm, SLAM, 0.20F, 0.95F, 1.20F, 1.75F, 1.90F, 2.05F, 3.0F, StunType.LONG);
            turningFrom(anim, LIONS_CLAW_AIM, 2.05F);
            trailLikeAnAttack(anim);
            // Fires at 1.2, the same time as this attack's centerDelay, and only on the server
            // side.
            anim.addEvents(AnimationEvent.InTimeEvent.create(
                    1.2F, (AnimationEvent.E0)(entitypatch, animation, params) ->
                            jumpHeavyShatter(entitypatch.getOriginal()),
                    AnimationEvent.Side.SERVER));
            return anim;
        });

        SWORD_DANCE = b.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_sword_dance", a -> {
            // Arguments give phase one 0.70 to 0.95 and phase two 0.95 to 2.1, with follow-up
            // input blocked until 1.80 and a 1.0 damage multiplier.
            AttackAnimation anim = twoHit(a, arm, ARC, 0.70F, 0.80F, 0.95F, 1.10F, 1.25F, 1.95F, 2.1F, 1.80F, 1.0F, StunType.LONG);
            turningFrom(anim, 0.75F, 2.1F);
            trailLikeAnAttack(anim);
            return anim;
        });

        SPINNING_SLASH_1 = b.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_spinning_slash1", a -> {
            AttackAnimation anim = single(a, arm, SPIN, 0.50F, 0.55F, 0.70F, 0.85F, 1.00F, 1.40F, 1.1F, StunType.SHORT);
            turningFrom(anim, 0.50F, 1.40F);
            trailLikeAnAttack(anim);
            return anim;
        });

        SPINNING_SLASH_2 = b.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_spinning_slash2", a -> {
            // Phase one starts at 0.15 and phase two spans 0.45 to 1.7333, with the turning lock
            // on the next line covering the same overall span.
            AttackAnimation anim = twoHit(a, arm, SPIN, 0.15F, 0.30F, 0.45F, 0.65F, 0.80F, 1.60F, 1.7333F, 1.45F, 1.0F, StunType.SHORT);
            turningFrom(anim, 0.15F, 1.7333F);
            trailLikeAnAttack(anim);
            return anim;
        });
    }

    private static AnimationManager.AnimationAccessor<AttackAnimation> piercer(
            AnimationManager.AnimationBuilder b, HumanoidArmature arm, int stage, Collider c, StunType stun) {
        // Every stage shares the same timings; only the resource path suffix, collider and damage
        // differ by stage.
        return b.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_carian_piercer_attack_" + stage, a ->
                defaults(single(a, arm, c, 0.05F, 0.15F, 0.30F, 0.85F, 1.00F, 1.00F, PIERCER_DAMAGE[stage], stun), 0.15F, 0.30F, 1.00F));
    }

    private static AttackAnimation defaults(AttackAnimation anim, float hitStart, float hitEnd, float trim) {
        turningFrom(anim, DEFAULT_AIM, trim);
        // Trail start is hitStart plus 0.03, but not later than hitEnd minus 0.05 unless that
        // would precede hitStart. Elemental strike (0.45, 0.65) gives min(0.48, 0.60) = 0.48, then
        // the next line starts the trail 0.05 earlier at 0.43 and ends it at 0.65.
        float start = Math.min(hitStart + DEFAULT_TRAIL_DELAY, Math.max(hitStart, hitEnd - DEFAULT_TRAIL_LEAD));
        // The zero floor keeps the trail start non-negative when the hit begins very early.
        trail(anim, Math.max(0.0F, start - DEFAULT_TRAIL_LEAD), hitEnd, DEFAULT_INTERPOLATIONS);
        return anim;
    }

    private static void jumpHeavyShatter(LivingEntity e) {
        // A null entity is ignored so the animation event does nothing instead of throwing.
        if (e == null) return;
        Vec3 at = shatterPoint(e).m_82520_(0.0D, -0.5D, 0.0D);

        // The fracture and the sound below share the same adjusted point, so the effect and its
        // audio line up.
        LevelUtil.circleSlamFracture(e, e.m_9236_(), at, SHATTER_RADIUS, true, true, false);
        Sfx.play(e.m_9236_(), at.f_82479_, at.f_82480_, at.f_82481_,
                EpicFightSounds.SLAM_LIGHT.get(), SoundSource.BLOCKS, SHATTER_VOLUME, 1.0F);
    }

    /** Point SHATTER_AHEAD blocks along the wielder's facing, with x and z rounded to whole blocks. */
    public static Vec3 shatterPoint(LivingEntity e) {
        // With an Epic Fight patch the direction comes from the patch's yaw alone; otherwise it is
        // built from the look vector's x and z with y set to zero, so pitch does not tilt it.
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(e, LivingEntityPatch.class);
        Vec3 fwd;
        if (patch != null) {
            fwd = Vec3.m_82498_(0.0F, patch.getYRot());
        } else {
            Vec3 look = e.m_20154_();
            fwd = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
            if (fwd.m_82556_() > 1.0E-4D) fwd = fwd.m_82541_();
        }
        // Math.round returns a long widened back to double; e.g. x = 10.3 with a forward x of 0.6
        // gives 10.3 + 1.2 = 11.5, rounded to 12. The y coordinate is kept unrounded.
        return new Vec3(
                Math.round(e.m_20185_() + fwd.f_82479_ * SHATTER_AHEAD),
                e.m_20186_(),
                Math.round(e.m_20189_() + fwd.f_82481_ * SHATTER_AHEAD));
    }

    private static AttackAnimation single(AnimationManager.AnimationAccessor<AttackAnimation> a, HumanoidArmature arm,
                                          Collider c, float antic, float preDelay, float centerDelay,
                                          float chainEnd, float postDelay, float endDelay, float damage, StunType stun) {
        // Both min calls keep the phase in order: antic is capped at preDelay and postDelay at
        // endDelay, so callers may pass a larger antic or postDelay without breaking the ordering.
        AttackAnimation anim = new AttackAnimation(T, a, Armatures.BIPED,
                new AttackAnimation.Phase(0F, Math.min(antic, preDelay), preDelay, centerDelay,
                        Math.min(postDelay, endDelay), endDelay, InteractionHand.MAIN_HAND, arm.toolR, c));
        chain(anim, chainEnd);
        natural(anim, damage, stun);
        return anim;
    }

    private static AttackAnimation twoHit(AnimationManager.AnimationAccessor<AttackAnimation> a, HumanoidArmature arm,
                                          Collider c, float preDelay1, float centerDelay1, float endDelay1,
                                          float preDelay2, float endDelay2, float postDelay, float endDelay, float chainEnd,
                                          float damage, StunType stun) {
        // Phase one ends exactly where phase two begins (endDelay1), and its post and end values
        // are equal, so the two hit windows abut without a gap.
        AttackAnimation anim = new AttackAnimation(T, a, Armatures.BIPED,
                new AttackAnimation.Phase(0F,     preDelay1, preDelay1, centerDelay1, endDelay1, endDelay1, InteractionHand.MAIN_HAND, arm.toolR, c),
                new AttackAnimation.Phase(endDelay1, preDelay2, preDelay2, endDelay2, Math.min(postDelay, endDelay), endDelay, InteractionHand.MAIN_HAND, arm.toolR, c));
        chain(anim, chainEnd);
        natural(anim, damage, stun);
        return anim;
    }

    private static void chain(AttackAnimation anim, float chainEnd) {
        // Until chainEnd neither basic attacks nor skills can start, which sets how early the next
        // input in a combo is accepted.
        anim.newTimePair(0.0F, chainEnd).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chainEnd).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
    }

    private static void turningFrom(AttackAnimation anim, float from, float end) {
        // Turning stays locked from the given start to the end time, so the wielder can aim only
        // before from.
        anim.newTimePair(from, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
    }

    private static void natural(AttackAnimation anim, float damage, StunType stun) {
        anim.addProperty(AnimationProperty.AttackAnimationProperty.ATTACK_SPEED_FACTOR, 0.0F);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
        // Damage and stun are set as animation-level phase properties here, so each phase of a
        // twoHit attack shares the same multiplier and stun type.
        anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(damage));
        anim.addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, stun);
    }

    private static void trailLikeAnAttack(AttackAnimation anim) {
        // Returning on any non-client side keeps the client-only MoonTrails class from being
        // reached on a dedicated server.
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        MoonTrails.likeAnAttack(anim, DEFAULT_INTERPOLATIONS);
    }

    private static void trail(AttackAnimation anim, float start, float end, int interpolations) {
        // Same client-side guard as trailLikeAnAttack; on a server no trail band is registered at
        // all.
        if (FMLEnvironment.dist != Dist.CLIENT) return;

        // One main-hand band covers the whole start to end window, sampled with the given
        // interpolation count.
        MoonTrails.add(
                anim,
                List.of(new MoonTrails.Band(InteractionHand.MAIN_HAND, start, end)),
                interpolations);
    }
}
