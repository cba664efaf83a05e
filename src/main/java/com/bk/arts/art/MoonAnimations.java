/*
 * Builds every moonknight stance clip from files under one directory once build is given Epic
 * Fight's animation builder. The idle and walk loop. The dash steps and the pre-ult are hitless
 * action clips that lock attacks, skills and turning. The strikes go through attack, which sets
 * the input lock, the fixed play speed, the damage and a long stun. Each strike is made from one
 * or more main-hand phases built by phase, all using the moonknight blade collider. The public
 * accessors stay null until build has run.
 */
package com.bk.arts.art;

import com.bk.arts.client.MoonTrails;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.damagesource.StunType;

/**
 * The moonknight stance clips under {@code biped/moonknight/}; {@link WeaponArts} plays the combo
 * by these keys, {@link ArtPresetHooks} maps the stance motions to the idle and walk.
 */
public final class MoonAnimations {
    /**
     * Set by build; null before the animation builder runs, so the stance code that plays these
     * must run after animation registration.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> MOON_IDLE;
    public static AnimationManager.AnimationAccessor<MovementAnimation> MOON_WALK;
    public static AnimationManager.AnimationAccessor<ActionAnimation> MOON_DASH_L_STEP;
    public static AnimationManager.AnimationAccessor<ActionAnimation> MOON_DASH_R_STEP;
    public static AnimationManager.AnimationAccessor<AttackAnimation> MOON_DASH_L_STAB;
    public static AnimationManager.AnimationAccessor<AttackAnimation> MOON_DASH_R_SLASH;
    public static AnimationManager.AnimationAccessor<AttackAnimation> MOON_U_CROSS;
    public static AnimationManager.AnimationAccessor<AttackAnimation> MOON_CROSS_DOWN;
    public static AnimationManager.AnimationAccessor<AttackAnimation> MOON_BASIC1;
    public static AnimationManager.AnimationAccessor<AttackAnimation> MOON_SPIN;
    public static AnimationManager.AnimationAccessor<AttackAnimation> MOON_R_CROSS;
    public static AnimationManager.AnimationAccessor<AttackAnimation> MOON_BACKSTEP;
    public static AnimationManager.AnimationAccessor<ActionAnimation> MOON_PREULT;
    public static AnimationManager.AnimationAccessor<AttackAnimation> MOON_DEMISE;

    /**
     * Every key below is this prefix plus a file name, and other code looks clips up again by
     * those full keys.
     */
    private static final String DIR = "biped/moonknight/";

    private MoonAnimations() {}

    static void build(AnimationManager.AnimationBuilder builder) {
        HumanoidArmature arm = Armatures.BIPED.get();
        // The true argument makes the idle and the walk repeat, and each blends in over 0.2.
        MOON_IDLE = builder.nextAccessor(DIR + "biped_rellana_idle", accessor ->
                new StaticAnimation(0.2F, true, accessor, Armatures.BIPED));
        MOON_WALK = builder.nextAccessor(DIR + "biped_rellana_walk", accessor ->
                new MovementAnimation(0.2F, true, accessor, Armatures.BIPED));

        // The dash steps lock the player for 0.4 and the pre-ult for 0.9.
        MOON_DASH_L_STEP = builder.nextAccessor(DIR + "biped_dash_left", accessor -> locked(accessor, 0.4F));
        MOON_DASH_R_STEP = builder.nextAccessor(DIR + "biped_dash_right", accessor -> locked(accessor, 0.4F));
        MOON_PREULT = builder.nextAccessor(DIR + "biped_rellana_preult", accessor -> locked(accessor, 0.9F));

        // Phase values are start 0.0, pre-delay 0.15, contact 0.3 and end 1.1. Attacks and skills
        // unlock at 0.9, before the phase ends at 1.1, so the next input can be taken during
        // recovery. Damage is multiplied by 1.3.
        MOON_DASH_L_STAB = builder.nextAccessor(DIR + "biped_dash_left_rellana_slice_stab", accessor ->
                attack(accessor, 0.9F, 1.3F, phase(arm, 0.0F, 0.15F, 0.3F, 1.1F)));
        MOON_DASH_R_SLASH = builder.nextAccessor(DIR + "biped_dash_right_rellana_slice_upper_slash", accessor ->
                attack(accessor, 0.9F, 1.3F, phase(arm, 0.0F, 0.15F, 0.3F, 1.1F)));
        MOON_U_CROSS = builder.nextAccessor(DIR + "biped_rellana_upward_cross", accessor ->
                attack(accessor, 1.0F, 1.3F, phase(arm, 0.0F, 0.3F, 0.5F, 1.2F)));
        MOON_CROSS_DOWN = builder.nextAccessor(DIR + "biped_rellana_cross_down", accessor ->
                attack(accessor, 1.1F, 1.5F, phase(arm, 0.0F, 0.35F, 0.55F, 1.35F)));
        MOON_BASIC1 = builder.nextAccessor(DIR + "biped_rellana_basic1", accessor ->
                attack(accessor, 0.8F, 1.1F, phase(arm, 0.0F, 0.25F, 0.4F, 1.0F)));
        MOON_SPIN = builder.nextAccessor(DIR + "biped_rellana_afterbasic_spin", accessor ->
                attack(accessor, 1.1F, 1.4F, phase(arm, 0.0F, 0.3F, 0.6F, 1.4F)));
        MOON_R_CROSS = builder.nextAccessor(DIR + "biped_rellana_right_upward_slash_cross", accessor ->
                attack(accessor, 1.0F, 1.3F, phase(arm, 0.0F, 0.3F, 0.5F, 1.2F)));
        MOON_BACKSTEP = builder.nextAccessor(DIR + "biped_rellana__backstep_right_upward_slash", accessor ->
                attack(accessor, 1.0F, 1.2F, phase(arm, 0.0F, 0.35F, 0.55F, 1.25F)));
        // Two phases hit in turn, 0.0 to 1.0 and 1.0 to 2.6. The chain lock ends at 2.2, inside
        // the second phase. Damage is multiplied by 2.5.
        MOON_DEMISE = builder.nextAccessor(DIR + "biped_rellana_knights_demise", accessor ->
                attack(accessor, 2.2F, 2.5F, phase(arm, 0.0F, 0.5F, 0.8F, 1.0F), phase(arm, 1.0F, 1.5F, 1.8F, 2.6F)));
    }

    /** A move without a hit (dash step, pre-ult): no attacks, skills or turning until {@code end}. */
    private static ActionAnimation locked(AnimationManager.AnimationAccessor<ActionAnimation> accessor, float end) {
        // A short 0.05 blend lets the step start almost immediately.
        ActionAnimation anim = new ActionAnimation(0.05F, accessor, Armatures.BIPED);
        // All three locks span the same 0 to end window, so the player regains attacks, skills and
        // turning together.
        anim.newTimePair(0.0F, end).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, end).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.newTimePair(0.0F, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        return anim;
    }

    /** A moonknight strike with attacks and skills locked up to {@code chain}. */
    private static AttackAnimation attack(AnimationManager.AnimationAccessor<AttackAnimation> accessor,
                                          float chain, float damage, AttackAnimation.Phase... phases) {
        AttackAnimation anim = new AttackAnimation(0.1F, accessor, Armatures.BIPED, phases);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        // The turning lock starts at 0.1, when the 0.1 blend-in is over, so the player can still
        // face a target as the strike begins.
        anim.newTimePair(0.1F, chain).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        // With a factor of 0 against a basis of 1, the weapon's attack speed does not change how
        // fast the clip plays, so the timings written here hold.
        anim.addProperty(AnimationProperty.AttackAnimationProperty.ATTACK_SPEED_FACTOR, 0.0F);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
        // Applies to every phase of the clip; for example, 1.3 gives 1.3 times the base damage.
        anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(damage));
        anim.addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG);
        // The dist check keeps the client trail setup from running on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) MoonTrails.likeAnAttack(anim, 8);
        return anim;
    }

    /** One main-hand phase with the moonknight collider; it recovers at its end. */
    private static AttackAnimation.Phase phase(HumanoidArmature arm, float start, float preDelay, float contact, float end) {
        // The pre-delay fills both the anticipation and pre-delay slots, and the end fills both
        // recovery and end. For example, phase(arm, 0.0F, 0.15F, 0.3F, 1.1F) gives 0.0, 0.15,
        // 0.15, 0.3, 1.1, 1.1, swinging on the right-hand tool joint.
        return new AttackAnimation.Phase(start, preDelay, preDelay, contact, end, end,
                InteractionHand.MAIN_HAND, arm.toolR, WeaponArt.MOONKNIGHT_STANCE.collider());
    }
}
