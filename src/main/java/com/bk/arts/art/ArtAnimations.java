/*
 * Builds and registers the biped weapon-art animation clips with Epic Fight when its animation
 * registry event fires, and stores each result in a public static accessor field that other code
 * reads. init subscribes register to the mod bus. register first lets MoonAnimations,
 * CrucibleAnimations and WeaponSkillAnimations add their clips to the same builder, then builds
 * the stomp and plain stance clips, then the greatsword and katana stances, then the greatsword
 * arts. Most attacks come from the shared helpers art, familyStanceAttack and stanceAttack, which
 * fix phase timings, basic-attack and skill locks and the damage multiplier; the Groundshatter
 * events crack the ground and play a sound on the server.
 */
package com.bk.arts.art;

import com.bk.arts.client.ArtTrails;
import com.bk.arts.client.MoonTrails;
import com.bk.arts.client.TrailOverrides;
import com.bk.arts.client.UpperHoldLayer;
import com.bk.arts.vfx.Sfx;
import com.bk.arts.vfx.effect.AimLock;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.damagesource.StunType;

/**
 * The biped weapon-art animations, all registered on the Biped armature under the bks_weapon_arts namespace.
 */
public final class ArtAnimations {
    /**
     * Brace half of the stomp art. Like every accessor field here, it stays null until register
     * runs.
     */
    public static AnimationManager.AnimationAccessor<ActionAnimation> STOMP_BRACE;
    /**
     * Uppercut that follows the brace; it uses the stomp art's collider and deals 2.5 times damage
     * with a long stun.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> STOMP_ATTACK;

    /**
     * Plain looping stance hold with the default transition; STANCE_WALK is its movement
     * counterpart.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> STANCE_HOLD;
    public static AnimationManager.AnimationAccessor<MovementAnimation> STANCE_WALK;
    /**
     * STANCE_ATTACK1 and STANCE_ATTACK2 both come from stanceAttack, so they share every timing
     * and differ only in their animation asset path.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> STANCE_ATTACK1;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> STANCE_ATTACK2;
    /**
     * Greatsword stance hold, blended in over 0.3 rather than TRANSITION.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> GS_STANCE_HOLD;
    /** Upper-body-only variants of the stance holds. */
    public static AnimationManager.AnimationAccessor<StaticAnimation> GS_STANCE_HOLD_UPPER;
    public static AnimationManager.AnimationAccessor<StaticAnimation> STANCE_HOLD_UPPER;
    public static AnimationManager.AnimationAccessor<StaticAnimation> KATANA_STANCE_HOLD_UPPER;
    /**
     * The greatsword stance walk also blends in over 0.3.
     */
    public static AnimationManager.AnimationAccessor<MovementAnimation> GS_STANCE_WALK;
    /**
     * The two greatsword stance attacks share all timings and differ only in damage multiplier,
     * 1.5 for the first and 2.0 for the second.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> GS_STANCE_ATTACK1;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> GS_STANCE_ATTACK2;

    /**
     * Katana stance entry plays once rather than looping, with a 0.05 blend, the shortest in this
     * class.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> KATANA_STANCE_ENTER;
    public static AnimationManager.AnimationAccessor<StaticAnimation> KATANA_STANCE_HOLD;
    public static AnimationManager.AnimationAccessor<MovementAnimation> KATANA_STANCE_WALK;
    /**
     * The first katana stance attack contacts from 0.1 to 0.25 and the second from 0.3 to 0.45;
     * both end at 1.35.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> KATANA_STANCE_ATTACK1;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> KATANA_STANCE_ATTACK2;

    /**
     * Two-phase greatsword slam; its two ground events are set up in registerAshes.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> GROUNDSHATTER;
    public static AnimationManager.AnimationAccessor<AttackAnimation> IMPALING_THRUST;
    public static AnimationManager.AnimationAccessor<AttackAnimation> VACUUM_SLASH;
    /**
     * Looping wind-up before VORTEX_ATTACK; it has no attack phase of its own.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> VORTEX_PREPARE;
    public static AnimationManager.AnimationAccessor<AttackAnimation> VORTEX_ATTACK;

    /**
     * Default blend time for clips that don't set their own; the greatsword stance clips use 0.3,
     * the katana entry 0.05 and the Vortex attack 0.1 instead.
     */
    private static final float TRANSITION = 0.15F;

    /**
     * Static holder only; no instances are made.
     */
    private ArtAnimations() {}

    /** Whether {@code animation} is one of the clips this registry builds. */
    public static boolean isOwnClip(Object animation) {
        // Null can never match a clip, so it is rejected before the loop.
        if (animation == null) return false;
        // The array is rebuilt on each call, so it always reads the current field values. It
        // covers only this class's fields, not clips built by MoonAnimations, CrucibleAnimations
        // or WeaponSkillAnimations.
        for (AnimationManager.AnimationAccessor<?> own : new AnimationManager.AnimationAccessor<?>[]{
                STOMP_BRACE, STOMP_ATTACK, STANCE_HOLD, STANCE_WALK, STANCE_ATTACK1, STANCE_ATTACK2,
                GS_STANCE_HOLD, GS_STANCE_WALK, GS_STANCE_ATTACK1, GS_STANCE_ATTACK2,
                STANCE_HOLD_UPPER, GS_STANCE_HOLD_UPPER, KATANA_STANCE_HOLD_UPPER,
                KATANA_STANCE_ENTER, KATANA_STANCE_HOLD, KATANA_STANCE_WALK, KATANA_STANCE_ATTACK1, KATANA_STANCE_ATTACK2,
                GROUNDSHATTER, IMPALING_THRUST, VACUUM_SLASH, VORTEX_PREPARE, VORTEX_ATTACK}) {
            // Null accessors are skipped because the fields stay null until registration. The
            // match is by identity against the resolved animation, so passing an accessor itself
            // returns false.
            if (own != null && animation == own.get()) return true;
        }
        return false;
    }

    /** Hit volumes for the art phases. */
    private static final Collider SLAM        = new MultiOBBCollider(3, 0.8, 0.8,  1.6, 0.0, 0.0, -1.2);
    /**
     * Smaller second and third arguments and a larger fourth than SLAM; used by Impaling Thrust.
     */
    private static final Collider LANCE       = new MultiOBBCollider(3, 0.4, 0.5,  1.8, 0.0, 0.0, -1.4);
    /**
     * Used by Vacuum Slash.
     */
    private static final Collider ARC         = new MultiOBBCollider(3, 1.0, 0.8,  1.7, 0.0, 0.0, -1.2);
    /**
     * Used by the single Vortex attack phase.
     */
    private static final Collider SPIN        = new MultiOBBCollider(3, 0.9, 0.7,  1.5, 0.0, 0.0, -1.1);
    /** Ground-level volume on the root joint for the first Groundshatter phase. */
    private static final Collider GROUND_CRACK = new MultiOBBCollider(1, 1.5, 0.5, 1.5, 0.0, 0.5, -0.5);

    /** Vortex transition time and trail colour (red, green, blue). */
    private static final float   VORTEX_TRANSITION = 0.1F;
    /**
     * Read at indexes 0, 1 and 2 when registering the Vortex attack's trail colour override; each
     * value lies between 0 and 1.
     */
    private static final float[] VORTEX_GOLD       = {1.0F, 0.9F, 0.55F};

    /** Base forward distance, in blocks, of the Groundshatter impact from the entity. */
    private static final double SHATTER_OFFSET = 2.0;

    /** Time at which the brace releases its basic-attack and skill locks and fires {@link #BRACE_READY}. */
    public static final float BRACE_CHAIN = 0.2F;

    /**
     * Start of the brace's turning lock, after the basic-attack and skill locks have already
     * lifted at BRACE_CHAIN.
     */
    private static final float BRACE_ANTIC = 0.25F;
    /**
     * End of the brace's turning lock, later than BRACE_ROOT_END.
     */
    private static final float BRACE_END = 1.65F;

    /** End of the brace's movement lock. */
    private static final float BRACE_ROOT_END = 1.2F;

    /**
     * Uppercut antic; the uppercut's turning lock also starts here.
     */
    private static final float UPPERCUT_ANTIC = 0.2F;
    /**
     * Damage multiplier for the uppercut phase.
     */
    private static final float UPPERCUT_DAMAGE = 2.5F;
    /**
     * Shared end of the uppercut phase and its turning lock.
     */
    private static final float ATTACK_END = 1.65F;

    /**
     * Stance attack timings: contact from 0.55 to 0.75, recovery at 1.05, basic attacks and skills
     * back at 1.25, clip end at 1.65.
     */
    private static final float STANCE1_PRE_DELAY = 0.55F;
    private static final float STANCE1_CONTACT = 0.75F;
    private static final float STANCE1_RECOVERY = 1.05F;
    /**
     * Chaining opens after recovery starts, so basic attacks and skills stay blocked through the
     * first 0.2 of recovery.
     */
    private static final float STANCE1_CHAIN = 1.25F;
    private static final float STANCE1_END = 1.65F;

    /** Tells StompTracker on the server that the brace is ready. */
    private static final AnimationEvent.E0 BRACE_READY = (entitypatch, animation, params) -> {
        // The event is already created for the server side; this level-side check is a second
        // guard so the tracker is only told on the server, as the javadoc states.
        if (!entitypatch.getOriginal().m_9236_().f_46443_) {
            StompTracker.onBraceReady(entitypatch.getOriginal());
        }
    };

    /**
     * Registration is deferred: the listener only creates a builder under the bks_weapon_arts
     * namespace when AnimationRegistryEvent is posted, and register then fills every accessor
     * field.
     */
    public static void init(IEventBus modBus) {
        modBus.addListener((AnimationManager.AnimationRegistryEvent event) -> event.newBuilder("bks_weapon_arts", ArtAnimations::register));
    }

    private static void register(AnimationManager.AnimationBuilder builder) {
        // The armature supplies the joints that attack phases bind to (toolR and rootJoint) and is
        // passed down to the helper methods.
        HumanoidArmature arm = Armatures.BIPED.get();
        // The other animation classes add their clips on the same builder before this class's own
        // clips.
        MoonAnimations.build(builder);
        CrucibleAnimations.build(builder);
        WeaponSkillAnimations.build(builder);

        STOMP_BRACE = builder.nextAccessor("biped/arts/stomp_brace", accessor -> {
            ActionAnimation anim = new ActionAnimation(TRANSITION, accessor, Armatures.BIPED);
            // For the first 1.2 the entity is rooted: movement locked, living-motion updates off,
            // and inaction set.
            anim.newTimePair(0.0F, BRACE_ROOT_END).addStateRemoveOld(EntityState.MOVEMENT_LOCKED, true);
            anim.newTimePair(0.0F, BRACE_ROOT_END).addStateRemoveOld(EntityState.UPDATE_LIVING_MOTION, false);
            anim.newTimePair(0.0F, BRACE_ROOT_END).addStateRemoveOld(EntityState.INACTION, true);
            // Turning locks only from 0.25 to 1.65, so the player can still turn during the first
            // 0.25.
            anim.newTimePair(BRACE_ANTIC, BRACE_END).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
            // Basic attacks and skills are blocked only until 0.2, the same time BRACE_READY
            // fires, so a follow-up can be chained while the body stays rooted until 1.2.
            anim.newTimePair(0.0F, BRACE_CHAIN).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
            anim.newTimePair(0.0F, BRACE_CHAIN).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
            // BRACE_READY runs as a server-side in-time event at BRACE_CHAIN.
            anim.addEvents(AnimationEvent.InTimeEvent.create(BRACE_CHAIN, BRACE_READY, AnimationEvent.Side.SERVER));
            return anim;
        });

        STOMP_ATTACK = builder.nextAccessor("biped/arts/stomp_attack", accessor -> {
            // Single phase: antic at 0.2, contact from 0.6 to 0.85, recovery at 1.4, end at 1.65,
            // hitting from the right-hand tool joint with the stomp art's collider.
            AttackAnimation anim = new AttackAnimation(TRANSITION, accessor, Armatures.BIPED,
                    new AttackAnimation.Phase(0.0F, UPPERCUT_ANTIC, 0.6F, 0.85F, 1.4F, ATTACK_END,
                            InteractionHand.MAIN_HAND, arm.toolR, WeaponArt.STOMP.collider()));
            // Basic attacks and skills stay locked until 1.25, ahead of the 1.65 end, so a
            // follow-up can start during recovery.
            anim.newTimePair(0.0F, 1.25F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
            anim.newTimePair(0.0F, 1.25F).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
            anim.newTimePair(UPPERCUT_ANTIC, ATTACK_END).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
            anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
            anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(UPPERCUT_DAMAGE));
            anim.addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG);

            // Trail setup runs only on the client distribution; a dedicated server builds the clip
            // without it.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                MoonTrails.likeAnAttack(anim, 8);
            }
            return anim;
        });

        // Second argument true makes the hold loop.
        STANCE_HOLD = builder.nextAccessor("biped/arts/stance_hold", accessor ->
                new StaticAnimation(TRANSITION, true, accessor, Armatures.BIPED));
        // Same as STANCE_HOLD, with the upper-body layer applied on the client only.
        STANCE_HOLD_UPPER = builder.nextAccessor("biped/arts/stance_hold_upper", accessor -> {
            StaticAnimation anim = new StaticAnimation(TRANSITION, true, accessor, Armatures.BIPED);
            if (FMLEnvironment.dist == Dist.CLIENT) UpperHoldLayer.apply(anim);
            return anim;
        });
        STANCE_WALK = builder.nextAccessor("biped/arts/stance_walk", accessor ->
                new MovementAnimation(true, accessor, Armatures.BIPED));

        // Both stance attacks are built by one helper, so changing stanceAttack changes both.
        STANCE_ATTACK1 = builder.nextAccessor("biped/arts/stance_attack1", accessor -> stanceAttack(accessor, arm));
        STANCE_ATTACK2 = builder.nextAccessor("biped/arts/stance_attack2", accessor -> stanceAttack(accessor, arm));

        // Runs after the plain stance clips; with registerAshes it completes the fields isOwnClip
        // checks.
        registerFamilyStances(builder, arm);
        registerAshes(builder, arm);
    }

    /** Greatsword and katana stance clips. */
    private static void registerFamilyStances(AnimationManager.AnimationBuilder builder, HumanoidArmature arm) {
        // The greatsword hold, upper hold and walk blend in over 0.3, twice TRANSITION.
        GS_STANCE_HOLD = builder.nextAccessor("biped/greatsword/greatsword_stance_hold", accessor ->
                new StaticAnimation(0.3F, true, accessor, Armatures.BIPED));
        GS_STANCE_HOLD_UPPER = builder.nextAccessor("biped/greatsword/greatsword_stance_hold_upper", accessor -> {
            StaticAnimation anim = new StaticAnimation(0.3F, true, accessor, Armatures.BIPED);
            if (FMLEnvironment.dist == Dist.CLIENT) UpperHoldLayer.apply(anim);
            return anim;
        });
        GS_STANCE_WALK = builder.nextAccessor("biped/greatsword/greatsword_stance_walk", accessor ->
                new MovementAnimation(0.3F, true, accessor, Armatures.BIPED));

        // Arguments in order: antic 0.15, contact 0.55 to 0.75, recovery 1.25, chain 1.1, end
        // 1.65, damage 1.5; chain comes before recovery here. longStagger then adds the long stun.
        GS_STANCE_ATTACK1 = builder.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_stance_attack1",
                accessor -> longStagger(familyStanceAttack(accessor, arm, 0.15F, 0.55F, 0.75F, 1.25F, 1.1F, 1.65F, 1.5F)));
        // Identical to the first greatsword stance attack except for a 2.0 damage multiplier.
        GS_STANCE_ATTACK2 = builder.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_stance_attack2",
                accessor -> longStagger(familyStanceAttack(accessor, arm, 0.15F, 0.55F, 0.75F, 1.25F, 1.1F, 1.65F, 2.0F)));

        // Second argument false, so unlike the holds this entry clip plays once.
        KATANA_STANCE_ENTER = builder.nextAccessor("biped/katana/katana_stance_enter", accessor ->
                new StaticAnimation(0.05F, false, accessor, Armatures.BIPED));
        KATANA_STANCE_HOLD = builder.nextAccessor("biped/katana/katana_stance_hold", accessor ->
                new StaticAnimation(TRANSITION, true, accessor, Armatures.BIPED));
        KATANA_STANCE_HOLD_UPPER = builder.nextAccessor("biped/katana/katana_stance_hold_upper", accessor -> {
            StaticAnimation anim = new StaticAnimation(TRANSITION, true, accessor, Armatures.BIPED);
            if (FMLEnvironment.dist == Dist.CLIENT) UpperHoldLayer.apply(anim);
            return anim;
        });
        KATANA_STANCE_WALK = builder.nextAccessor("biped/katana/katana_stance_walk", accessor ->
                new MovementAnimation(TRANSITION, true, accessor, Armatures.BIPED));
        // Antic and contact start both at 0.1, contact end 0.25, recovery 1.05, chain 0.9, end
        // 1.35, damage 1.5.
        KATANA_STANCE_ATTACK1 = builder.nextAccessor("biped/katana/biped_katana_weapon_art_stance_attack1",
                accessor -> longStagger(familyStanceAttack(accessor, arm, 0.1F, 0.1F, 0.25F, 1.05F, 0.9F, 1.35F, 1.5F)));
        // Antic 0.15, contact 0.3 to 0.45, recovery 1.25, chain 1.1, end 1.35, damage 2.0.
        KATANA_STANCE_ATTACK2 = builder.nextAccessor("biped/katana/biped_katana_weapon_art_stance_attack2",
                accessor -> longStagger(familyStanceAttack(accessor, arm, 0.15F, 0.3F, 0.45F, 1.25F, 1.1F, 1.35F, 2.0F)));
    }

    /** Gives the attack a long stun. */
    private static BasicAttackAnimation longStagger(BasicAttackAnimation anim) {
        // familyStanceAttack sets no stun type, so this is where the family stance attacks get
        // one; the same instance is returned so the call can wrap the builder helper.
        anim.addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG);
        return anim;
    }

    /** One family stance attack: a single main-hand phase with the wide collider, locks up to {@code chain}, and a stance trail on the client. */
    private static BasicAttackAnimation familyStanceAttack(AnimationManager.AnimationAccessor<BasicAttackAnimation> accessor,
                                                           HumanoidArmature arm, float antic, float contactStart, float contactEnd,
                                                           float recovery, float chain, float end, float damage) {
        // The phase spans 0.0 to end on the right-hand tool joint with ArtColliders.WIDE.
        BasicAttackAnimation anim = new BasicAttackAnimation(TRANSITION, accessor, Armatures.BIPED,
                new AttackAnimation.Phase(0.0F, antic, contactStart, contactEnd, recovery, end,
                        InteractionHand.MAIN_HAND, arm.toolR, ArtColliders.WIDE));
        // chain sets when basic attacks and skills come back, independent of recovery.
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        // The turning lock never starts before 0.15: the first katana attack, with contact at 0.1,
        // locks from 0.15; the greatsword attacks lock from 0.55.
        anim.newTimePair(Math.max(0.15F, contactStart), end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.ATTACK_SPEED_FACTOR, 0.0F);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
        // damage scales the phase damage, so 2.0 doubles it.
        anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(damage));
        // The stance trail covers only the contact window.
        if (FMLEnvironment.dist == Dist.CLIENT) ArtTrails.addStance(anim, contactStart, contactEnd, -2.0);
        return anim;
    }

    /** Greatsword art clips: Groundshatter, Impaling Thrust, Vacuum Slash and Vortex. */
    private static void registerAshes(AnimationManager.AnimationBuilder builder, HumanoidArmature arm) {
        // The two phases meet at 1.0, and each ground event below is timed at its phase's contact
        // start, 0.6 and 1.1.
        GROUNDSHATTER = builder.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_groundshatter", accessor -> {
            AttackAnimation anim = new AttackAnimation(TRANSITION, accessor, Armatures.BIPED,
                    /* First phase hits with the ground volume on the root joint, second with the blade. */
                    new AttackAnimation.Phase(0.0F, 0.6F, 0.6F, 0.75F, 1.0F, 1.0F,
                            InteractionHand.MAIN_HAND, arm.rootJoint, GROUND_CRACK),
                    new AttackAnimation.Phase(1.0F, 1.1F, 1.1F, 1.2F, 1.9F, 2.0F,
                            InteractionHand.MAIN_HAND, arm.toolR, SLAM));
            // Basic attacks and skills stay locked until 1.75, ahead of the second phase's 2.0
            // end.
            anim.newTimePair(0.0F, 1.75F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
            anim.newTimePair(0.0F, 1.75F).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
            anim.addProperty(AnimationProperty.AttackAnimationProperty.ATTACK_SPEED_FACTOR, 0.0F);
            anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
            // A multiplier of 1.0 leaves base damage unchanged for both phases.
            anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.0F));
            anim.addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG);
            /* Two server-side ground fractures: a small one at 0.6 and a larger, louder one at 1.1. */
            anim.addEvents(AnimationEvent.InTimeEvent.create(0.6F,
                    (entitypatch, animation, params) -> fireGroundShatter(
                            entitypatch.getOriginal(), 0.0, -0.75, 2.0, 0.08F), AnimationEvent.Side.SERVER));
            // The second fracture sits 2.0 - 1.0 = 1.0 block ahead with radius 4, against 2.0 -
            // 0.75 = 1.25 blocks and radius 2 for the first.
            anim.addEvents(AnimationEvent.InTimeEvent.create(1.1F,
                    (entitypatch, animation, params) -> fireGroundShatter(
                            entitypatch.getOriginal(), 0.0, -1.0, 4.0, 0.18F), AnimationEvent.Side.SERVER));
            if (FMLEnvironment.dist == Dist.CLIENT) MoonTrails.likeAnAttack(anim, 8);
            return anim;
        });
        IMPALING_THRUST = builder.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_impaling_thrust", accessor -> {
            // LANCE collider, antic 0.35, contact 0.55 to 0.75, recovery 1.35, chain 1.2, end 1.5,
            // damage 1.6, long stun.
            AttackAnimation anim = art(accessor, arm, LANCE, 0.35F, 0.55F, 0.75F, 1.35F, 1.2F, 1.5F, 1.6F, StunType.LONG);
            // Turning is locked from 0.05 to 0.35 and again from 0.55 to 1.5, leaving 0.35 to 0.55
            // free to aim just before contact.
            anim.newTimePair(0.05F, 0.35F).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
            anim.newTimePair(0.55F, 1.5F).addState(EntityState.TURNING_LOCKED, true);
            return anim;
        });
        VACUUM_SLASH = builder.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_vacuum_slash", accessor -> {
            // ARC collider, antic 0.6, contact 0.85 to 1.0, recovery 1.5, chain 1.35, end 1.95,
            // damage 1.0, long stun.
            AttackAnimation anim = art(accessor, arm, ARC, 0.6F, 0.85F, 1.0F, 1.5F, 1.35F, 1.95F, 1.0F, StunType.LONG);
            // Turning is free from 0.55 to 0.75, just before contact at 0.85.
            anim.newTimePair(0.05F, 0.55F).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
            anim.newTimePair(0.75F, 1.95F).addState(EntityState.TURNING_LOCKED, true);
            return anim;
        });

        /* Vortex wind-up: a looping hold that locks movement, turning and basic attacks. */
        VORTEX_PREPARE = builder.nextAccessor("biped/greatsword/biped_greatsword_weapon_vortex_prepare", accessor -> {
            StaticAnimation anim = new StaticAnimation(TRANSITION, true, accessor, Armatures.BIPED);
            // Every lock here covers 0 to 1.15; skill execution is not locked, unlike the attack
            // clips.
            anim.newTimePair(0.0F, 1.15F).addStateRemoveOld(EntityState.MOVEMENT_LOCKED, true);
            anim.newTimePair(0.0F, 1.15F).addStateRemoveOld(EntityState.UPDATE_LIVING_MOTION, false);
            anim.newTimePair(0.0F, 1.15F).addStateRemoveOld(EntityState.INACTION, true);
            anim.newTimePair(0.0F, 1.15F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
            anim.newTimePair(0.0F, 1.15F).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
            return anim;
        });
        VORTEX_ATTACK = builder.nextAccessor("biped/greatsword/biped_greatsword_weapon_vortex_attack", accessor -> {
            // Blends in over VORTEX_TRANSITION, 0.1 rather than 0.15. The SPIN phase has antic
            // 0.3, contact 0.5 to 0.6, recovery 1.4 and end 1.65.
            AttackAnimation anim = new AttackAnimation(VORTEX_TRANSITION, accessor, Armatures.BIPED,
                    new AttackAnimation.Phase(0.0F, 0.3F, 0.5F, 0.6F, 1.4F, 1.65F, InteractionHand.MAIN_HAND, arm.toolR, SPIN));
            anim.newTimePair(0.0F, 1.25F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
            anim.newTimePair(0.0F, 1.25F).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
            // Turning locks from 0.2, the same time the trail begins.
            anim.newTimePair(0.2F, 1.65F).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
            anim.addProperty(AnimationProperty.AttackAnimationProperty.ATTACK_SPEED_FACTOR, 0.0F);
            anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
            anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(1.0F));
            anim.addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, StunType.LONG);
            /* Client only: the vortex trail and its gold colour override. */
            if (FMLEnvironment.dist == Dist.CLIENT) {
                // Trail from 0.2 to 1.1, which covers the 0.5 to 0.6 contact window.
                ArtTrails.addVortex(anim, 0.2F, 1.1F);
                // The colour override is keyed by the accessor, not by the built animation.
                TrailOverrides.register(accessor, VORTEX_GOLD[0], VORTEX_GOLD[1], VORTEX_GOLD[2]);
            }
            return anim;
        });
    }

    /** Single-phase main-hand art attack with basic-attack and skill locks up to {@code chain}. */
    static AttackAnimation art(AnimationManager.AnimationAccessor<AttackAnimation> accessor, HumanoidArmature arm,
                                       Collider collider, float antic, float contactStart, float contactEnd,
                                       float recovery, float chain, float end, float damage, StunType stun) {
        // The phase spans 0.0 to end on the right-hand tool joint; no turning lock is added here,
        // so Impaling Thrust and Vacuum Slash add their own.
        AttackAnimation anim = new AttackAnimation(TRANSITION, accessor, Armatures.BIPED,
                new AttackAnimation.Phase(0.0F, antic, contactStart, contactEnd, recovery, end,
                        InteractionHand.MAIN_HAND, arm.toolR, collider));
        // chain may come before recovery: Impaling Thrust unlocks at 1.2 while its recovery starts
        // at 1.35.
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.ATTACK_SPEED_FACTOR, 0.0F);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
        anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(damage));
        // The stun type comes from the caller; both callers pass LONG.
        anim.addProperty(AnimationProperty.AttackPhaseProperty.STUN_TYPE, stun);
        return anim;
    }

    /** Fractures the ground around a point in front of the entity, offset by the given forward/right blocks and snapped to
     *  whole blocks horizontally, and plays a slam sound there. */
    private static void fireGroundShatter(LivingEntity entity, double rightBlocks, double forwardBlocks, double radius, float volume) {
        // The direction comes from AimLock.lookOr; only its first and third components are kept,
        // so the impact point stays level whatever the pitch.
        Vec3 look = AimLock.lookOr(entity);
        Vec3 fwd = new Vec3(look.f_82479_, 0, look.f_82481_);
        // The 1.0e-4 threshold keeps a nearly vertical look, whose flattened vector is close to
        // zero, from being rescaled; it is then used as is and the point lands near the entity.
        if (fwd.m_82556_() > 1.0e-4) fwd = fwd.m_82541_();
        // For example forwardBlocks -0.75 gives 1.25 blocks ahead and -1.0 gives 1.0.
        double fwdOffset = SHATTER_OFFSET + forwardBlocks;
        // The sideways offset runs along (-third, first) of the forward vector. Facing (0, 0, 1)
        // from (10.3, 64, 5.6) with fwdOffset 1.0 gives x = round(10.3) = 10, y = 63.5 and z =
        // round(6.6) = 7.
        Vec3 pos = new Vec3(
                Math.round(entity.m_20185_() + fwd.f_82479_ * fwdOffset + (-fwd.f_82481_) * rightBlocks),
                entity.m_20186_() - 0.5,
                Math.round(entity.m_20189_() + fwd.f_82481_ * fwdOffset + fwd.f_82479_ * rightBlocks));
        LevelUtil.circleSlamFracture(entity, entity.m_9236_(), pos, radius, true, true, false);
        // The sound plays at the snapped point in the BLOCKS category, with the caller's volume
        // and pitch 1.0.
        Sfx.play(entity.m_9236_(), pos.f_82479_, pos.f_82480_, pos.f_82481_, EpicFightSounds.SLAM_LIGHT.get(), SoundSource.BLOCKS, volume, 1.0F);
    }

    /** Stance attack: a single main-hand phase with the stance collider. */
    private static BasicAttackAnimation stanceAttack(AnimationManager.AnimationAccessor<BasicAttackAnimation> accessor,
                                                     HumanoidArmature arm) {
        // Antic 0.15, then the STANCE1 timings, on the right-hand tool joint with
        // WeaponArt.STANCE's collider.
        BasicAttackAnimation anim = new BasicAttackAnimation(TRANSITION, accessor, Armatures.BIPED,
                new AttackAnimation.Phase(0.0F, 0.15F, STANCE1_PRE_DELAY, STANCE1_CONTACT, STANCE1_RECOVERY,
                        STANCE1_END, InteractionHand.MAIN_HAND, arm.toolR, WeaponArt.STANCE.collider()));
        anim.newTimePair(0.0F, STANCE1_CHAIN).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, STANCE1_CHAIN).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        // The turning lock runs from the 0.15 antic to the end; no damage multiplier or stun type
        // is set here, unlike familyStanceAttack.
        anim.newTimePair(0.15F, STANCE1_END).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
        return anim;
    }
}
