/*
 * Builds the two Way of Crucible attack clips once build is given Epic Fight's animation builder.
 * Both go through strike, which applies the art's wide collider, a long stun, a fixed turning lock
 * and, on the client, a weapon trail. Each clip then gets two server-side timed events that call
 * into CrucibleQuake. The public accessors stay null until build has run.
 */
package com.bk.arts.art;

import com.bk.arts.client.MoonTrails;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.damagesource.StunType;

/** Way of Crucible: the grounded downward strike and its rush follow-up, with the quake on their server events. */
public final class CrucibleAnimations {
    /**
     * Set by build; null before the animation builder runs, so anything that plays these must wait
     * for animation registration.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> CRUCIBLE_DOWNWARD;
    public static AnimationManager.AnimationAccessor<AttackAnimation> CRUCIBLE_RUSH;

    private CrucibleAnimations() {}

    static void build(AnimationManager.AnimationBuilder builder) {
        HumanoidArmature arm = Armatures.BIPED.get();
        /* The cue as the blade rises, the quake where it lands. */
        CRUCIBLE_DOWNWARD = builder.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_crucible_downward", accessor -> {
            // By strike's parameter names the timings are anticipation 0.35, pre-delay 0.6,
            // contact 0.8, recovery 1.3 and end 1.7, with damage multiplied by 1.6. The erupt
            // event at 0.75 therefore fires just before the 0.8 contact time.
            AttackAnimation anim = strike(accessor, arm, 0.35F, 0.6F, 0.8F, 1.3F, 1.7F, 1.6F);
            anim.addEvents(AnimationEvent.InTimeEvent.create(0.1F,
                    (entitypatch, animation, params) -> CrucibleQuake.cue(entitypatch), AnimationEvent.Side.SERVER));
            anim.addEvents(AnimationEvent.InTimeEvent.create(0.75F,
                    (entitypatch, animation, params) -> CrucibleQuake.erupt(entitypatch), AnimationEvent.Side.SERVER));
            return anim;
        });
        /* The rush: the cue on setting off, a ground crack ahead on contact. */
        CRUCIBLE_RUSH = builder.nextAccessor("biped/greatsword/biped_greatsword_weapon_art_crucible_rush", accessor -> {
            // The rush runs faster: contact at 0.55 and end at 1.5, with damage multiplied by 1.4.
            // The ground shatter at 0.5 lands between the 0.4 pre-delay and contact.
            AttackAnimation anim = strike(accessor, arm, 0.2F, 0.4F, 0.55F, 1.1F, 1.5F, 1.4F);
            anim.addEvents(AnimationEvent.InTimeEvent.create(0.05F,
                    (entitypatch, animation, params) -> CrucibleQuake.cue(entitypatch), AnimationEvent.Side.SERVER));
            anim.addEvents(AnimationEvent.InTimeEvent.create(0.5F,
                    (entitypatch, animation, params) -> CrucibleQuake.groundShatter(entitypatch), AnimationEvent.Side.SERVER));
            return anim;
        });
    }

    /** The shared art strike with the crucible collider, locked until recovery; turning locked from the wind-up. */
    private static AttackAnimation strike(AnimationManager.AnimationAccessor<AttackAnimation> accessor, HumanoidArmature arm,
                                          float antic, float preDelay, float contact, float recovery, float end, float damage) {
        // The recovery value is passed twice, so both recovery slots of the art helper share one
        // time.
        AttackAnimation anim = ArtAnimations.art(accessor, arm, WeaponArt.WAY_OF_CRUCIBLE.collider(),
                antic, preDelay, contact, recovery, recovery, end, damage, StunType.LONG);
        anim.newTimePair(antic, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        // The dist check keeps the client trail setup from running on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) MoonTrails.likeAnAttack(anim, 8);
        return anim;
    }
}
