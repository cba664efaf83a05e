/*
 * Registers a set of one-shot, cooldown-based weapon art skills and implements their casts. Each
 * cast plays an animation synchronously and schedules delayed effects through Spectacle,
 * ArtEffects, AimLock and BladeGather. allArts exposes the same casts as a catalog keyed by id and
 * school. Thrown arts take one of three shapes (lunge, sweep, stomp) with shared contact ticks and
 * aim locks, and stomps park their effect in PENDING_STOMP until takePendingStomp is called.
 * Vortex is a held charge: castVortex records a start time in CHARGING, then releaseCharge or the
 * per-player tick handler fires it with a ring count derived from the hold length, which requires
 * registerEvents to have been called.
 */
package com.bk.arts.portable;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.art.ArtAnimations;
import com.bk.arts.art.WeaponArts;
import com.bk.arts.vfx.ArtEffects;
import com.bk.arts.vfx.BladeGather;
import com.bk.arts.vfx.effect.AimLock;
import com.bk.arts.vfx.effect.ArtOrigin;
import com.bk.arts.vfx.effect.Element;
import com.bk.arts.vfx.effect.ElementalArts;
import com.bk.arts.vfx.effect.InfusedArts;
import com.bk.arts.vfx.effect.Morphs;
import com.bk.arts.vfx.effect.Spectacle;
import com.bk.arts.vfx.flight.School;
import com.bk.arts.vfx.flight.SkillFx;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Portable weapon arts: builds the one-shot art skills and casts their animations and effects.
 */
public final class PortableErArts {
    private PortableErArts() {}

    /** Registers the portable arts as one-shot, cooldown-driven skills. */
    static void build(SkillBuildEvent.ModRegistryWorker worker) {
        // Each registration pairs a skill id with a PortableArtSkill wrapping the cast method and
        // its icon; oneShot() is called once per registration, so no builder is shared between
        // skills.
        worker.build("ground_slam", b -> new PortableArtSkill(b, PortableErArts::castGroundSlam, icon("ground_slam")), oneShot());
        worker.build("impaling_thrust", b -> new PortableArtSkill(b, PortableErArts::castImpalingThrust, icon("impaling_thrust")), oneShot());
        worker.build("vacuum_slash", b -> new PortableArtSkill(b, PortableErArts::castVacuumSlash, icon("vacuum_slash")), oneShot());
        worker.build("vortex", b -> new PortableArtSkill(b, PortableErArts::castVortex, icon("vortex")), oneShot());
        worker.build("way_of_crucible", b -> new PortableArtSkill(b, WeaponArts::castCrucibleStrike, icon("way_of_crucible")), oneShot());
        // The remaining weapon skills are registered by BkWeaponSkills on the same worker, after
        // these five.
        BkWeaponSkills.build(worker);
    }

    /** Cast catalog: every art with its school and a direct cast. */
    public static List<ArtEntry> allArts() {
        // A new mutable list is built on every call; the ids match those registered in build, with
        // the BkWeaponSkills entries appended last.
        List<ArtEntry> all = new java.util.ArrayList<>();
        all.add(new ArtEntry("ground_slam", "evocation", PortableErArts::castGroundSlam));
        all.add(new ArtEntry("impaling_thrust", "evocation", PortableErArts::castImpalingThrust));
        all.add(new ArtEntry("vacuum_slash", "lightning", PortableErArts::castVacuumSlash));
        all.add(new ArtEntry("vortex", "lightning", PortableErArts::castVortex));
        // Way of Crucible: the strike, then its spell follow-up 40 ticks later.
        all.add(new ArtEntry("way_of_crucible", "evocation", p -> {
            WeaponArts.castCrucibleStrike(p);
            if (p != null && p.getOriginal() != null) {
                ServerPlayer sp = p.getOriginal();
                // sp is captured once, so the delayed follow-up targets the same player the strike
                // came from.
                ArtSequencer.run(sp, 40, () -> WeaponArts.spellFollowUpCrucible(sp));
            }
        }));
        all.addAll(BkWeaponSkills.allArts());
        return all;
    }

    /** Schedules the stomp's spell follow-up 12 ticks after the cast. */
    static void scheduleSpellFollowUp(ServerPlayerPatch patch) {
        // Returns without queueing anything when there is no patch or no player behind it.
        if (patch == null || patch.getOriginal() == null) return;
        ServerPlayer sp = patch.getOriginal();
        // Same delayed pattern as the Way of Crucible follow-up, but run 12 ticks after this call.
        ArtSequencer.run(sp, 12, () -> WeaponArts.spellFollowUpStomp(sp));
    }

    /**
     * Every portable art shares this configuration: cooldown as the resource and one-shot
     * activation, set on a fresh WeaponInnateSkill builder each call.
     */
    private static SkillBuilder<WeaponInnateSkill> oneShot() {
        SkillBuilder<WeaponInnateSkill> builder = WeaponInnateSkill.createWeaponInnateBuilder();
        builder.setResource(Skill.Resource.COOLDOWN);
        builder.setActivateType(Skill.ActivateType.ONE_SHOT);
        return builder;
    }

    private static net.minecraft.resources.ResourceLocation icon(String artId) {
        // Every artId resolves to the same BLANK_ICON.
        return BLANK_ICON;
    }

    static final net.minecraft.resources.ResourceLocation BLANK_ICON =
            new net.minecraft.resources.ResourceLocation("bks_weapon_arts", "textures/gui/skills/weapon_innate/blank.png");

    /** A ground art variant: its id, effect, icon and school. */
    private record GroundArt(String id, String effect, String icon, String school) {}

    /**
     * cast receives the player's patch, so a catalog entry can be invoked directly without going
     * through the skill system.
     */
    public record ArtEntry(String id, String school, java.util.function.Consumer<ServerPlayerPatch> cast) {}

    /**
     * castGroundArt passes a variant's effect string as the ArtEffects slot; several variants
     * share the same icon and school.
     */
    private static final GroundArt[] GROUND_ARTS = {
        new GroundArt("groundshaker", "SUNDERING", "the_guillotine", "evocation"),
        new GroundArt("stormcall", "STORMCALL", "steel_whirlwind", "lightning"),
        new GroundArt("starfall", "STARFALL", "evisceration", "ender"),
        new GroundArt("glacial_burst", "GLACIAL_BURST", "sweeping_edge", "ice"),
        new GroundArt("meteor", "METEOR", "the_guillotine", "fire"),
        new GroundArt("black_hole", "GRAVITY_WELL", "dancing_edge", "ender"),
        new GroundArt("sanctify", "SANCTIFY", "blade_rush", "holy"),
        new GroundArt("judgement", "JUDGEMENT", "blade_rush", "holy"),
        new GroundArt("pyre", "PYRE", "evisceration", "fire"),
        new GroundArt("thundercall", "THUNDERCALL", "steel_whirlwind", "lightning"),
        new GroundArt("abyssal", "ABYSS_GRASP", "dancing_edge", "eldritch"),
    };

    /**
     * Contact tick for castGroundArt's effect, counted from the GROUNDSHATTER start; Ground Slam's
     * morph lands later, at GROUND_MORPH_CONTACT (27).
     */
    private static final int GROUND_CONTACT = 15;

    /** Tick at which Ground Slam's morph lands. */
    private static final int GROUND_MORPH_CONTACT = 27;
    /** Ground art damage as a multiple of attack damage. */
    private static final float GROUND_DAMAGE = 2.0F;

    /** Default roll for thrown arts that set none of their own. */
    private static final float ART_ROLL = -1f;

    private static final float ROLL_VERTICAL = 0f;
    /** Ticks the beam thrusts fire ahead of the lunge contact. */
    private static final int BEAM_LEAD = 3;

    /**
     * Lead for the slower beam arts: with LUNGE_CONTACT 14 they fire at tick 14 - 9 = 5.
     */
    private static final int SLOW_BEAM_LEAD = 9;
    /**
     * Forward draw distance of the blade origin for sweep and stomp payloads.
     */
    private static final double THROWN_FORWARD = 1.8;

    /**
     * Blade origin offsets for lunge casts, passed on as drawForward and drawDrop.
     */
    private static final double LUNGE_FORWARD = 3.0;
    private static final double LUNGE_DROP = 0.25;

    /**
     * Plays the shared GROUNDSHATTER animation, then hands the variant's effect slot to ArtEffects
     * at GROUND_CONTACT with multiplier GROUND_DAMAGE and forward distance 1.25.
     */
    private static void castGroundArt(ServerPlayerPatch patch, GroundArt variant) {
        patch.playAnimationSynchronized(ArtAnimations.GROUNDSHATTER, 0.0F);
        scheduleEffect(patch, variant.effect(), GROUND_DAMAGE, GROUND_CONTACT, 1.25);
    }

    private static void castImpalingThrust(ServerPlayerPatch patch) {
        patch.playAnimationSynchronized(ArtAnimations.IMPALING_THRUST, 0.0F);
        // The aim lock length of 14 equals LUNGE_CONTACT, the tick the morph is scheduled for.
        lockAim(patch, LUNGE_AIM_LOCK);
        // Float.NaN is passed as the roll here, while the other morph calls pass concrete values
        // such as 0 or 90.
        morphAt(patch, Morphs.Skill.IMPALING_THRUST, LUNGE_CONTACT, 0.5F, Float.NaN, LUNGE_FORWARD, LUNGE_DROP);
    }

    private static void castGroundSlam(ServerPlayerPatch patch) {
        patch.playAnimationSynchronized(ArtAnimations.GROUNDSHATTER, 0.0F);
        // Scheduled at tick 27 with roll 90 and a blade offset of 1.25 forward and no drop.
        morphAt(patch, Morphs.Skill.GROUND_SLAM, GROUND_MORPH_CONTACT, GROUND_DAMAGE,
                90.0F, 1.25, 0.0);
    }

    /** Casts the caster's elemental morph of the skill after the delay, from the blade, landing at the ground. */
    public static void morphAt(ServerPlayerPatch patch, Morphs.Skill skill, int delay, float damageMul, float roll,
            double drawForward, double drawDrop) {
        // Defaults the landing point to ArtOrigin.ground of the caster.
        morphAt(patch, skill, delay, damageMul, roll, drawForward, drawDrop, ArtOrigin::ground);
    }

    public static void morphAt(ServerPlayerPatch patch, Morphs.Skill skill, int delay, float damageMul, float roll,
            double drawForward, double drawDrop, java.util.function.Function<LivingEntity, Vec3> buildAt) {
        // Returns silently when there is no patch or no player, so nothing is marked or scheduled.
        if (patch == null || patch.getOriginal() == null) return;
        // Only a ServerLevel proceeds; the pattern variable sl is reused by every scheduled
        // callback.
        if (!(patch.getOriginal().m_9236_() instanceof ServerLevel sl)) return;
        ServerPlayer sp = patch.getOriginal();
        // InfusedArts.mark is applied at cast time, before anything is scheduled.
        InfusedArts.mark(sp);
        // Damage is fixed now from the m_21133_ value times damageMul, e.g. 8.0 with damageMul 0.5
        // gives 4.0, so attribute changes during the delay don't alter it.
        float payloadDamage = (float) (sp.m_21133_(Attributes.f_22281_) * damageMul);
        // The look and the cast share the delay; the cast starts from the blade and lands where buildAt points.
        Spectacle.at(sl, sp, ArtOrigin.ground(sp), payloadDamage)
                .on(delay, c -> ElementalArts.look(sp, skill))
                .on(delay, c -> ArtOrigin.castFrom(ArtOrigin.blade(sp, drawForward, drawDrop),
                        () -> ElementalArts.cast(sl, sp, buildAt.apply(sp), payloadDamage, skill, roll)))
                .play();
    }

    /** Throws a wind arc from the blade along the caster's locked aim after the delay. */
    public static void windArcAt(ServerPlayerPatch patch, int delay, float damageMul,
                                 double drawForward, double drawDrop, float roll) {
        if (patch == null || patch.getOriginal() == null) return;
        if (!(patch.getOriginal().m_9236_() instanceof ServerLevel sl)) return;
        ServerPlayer sp = patch.getOriginal();
        float payloadDamage = (float) (sp.m_21133_(Attributes.f_22281_) * damageMul);
        // Only one handler is scheduled, and the arc's origin and direction are computed when it
        // runs, not at cast time.
        Spectacle.at(sl, sp, ArtOrigin.ground(sp), payloadDamage)
                .on(delay, c -> ArtOrigin.castFrom(ArtOrigin.blade(sp, drawForward, drawDrop), () -> {
                    // Direction from the locked yaw and pitch, falling back to the caster's own.
                    Vec3 where = ArtOrigin.current();
                    // AimLock angles in degrees are turned to radians; yaw 0 and pitch 0 give look
                    // (0, 0, 1), yaw 90 gives (-1, 0, 0), and pitch 90 gives (0, -1, 0).
                    double yaw = Math.toRadians(AimLock.yawOr(sp));
                    double pitch = Math.toRadians(AimLock.pitchOr(sp));
                    Vec3 look = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch),
                            Math.cos(yaw) * Math.cos(pitch)).m_82541_();
                    // If ArtOrigin.current() has no position, the blade point is recomputed from
                    // the same offsets.
                    SkillFx.arcFor(sl, sp, School.WIND, where != null ? where : ArtOrigin.blade(sp, drawForward, drawDrop),
                            look, roll, payloadDamage);
                    // The sound is placed 1.0 above the caster's position, with the float
                    // arguments 1.2 and 0.8.
                    com.bk.arts.vfx.Sfx.play(sl, sp.m_20185_(), sp.m_20186_() + 1.0, sp.m_20189_(),
                            net.minecraft.sounds.SoundEvents.f_12317_, net.minecraft.sounds.SoundSource.PLAYERS,
                            1.2f, 0.8f);
                }))
                .play();
    }

    /** Sweeps the skill along the blade once per tick from startTick to endTick while the caster lives. */
    public static void sweepAt(ServerPlayerPatch patch, Morphs.Skill skill, int startTick, int endTick,
                               float damageMul, double drawForward, double drawDrop) {
        if (patch == null || patch.getOriginal() == null) return;
        if (!(patch.getOriginal().m_9236_() instanceof ServerLevel sl)) return;
        ServerPlayer sp = patch.getOriginal();
        float payloadDamage = (float) (sp.m_21133_(Attributes.f_22281_) * damageMul);
        // The repeat count includes both ends and is at least 1: start 10 and end 14 give 5, and
        // an end before the start still gives 1.
        int ticks = Math.max(1, endTick - startTick + 1);
        Spectacle.at(sl, sp, ArtOrigin.ground(sp), payloadDamage)
                .repeat(startTick, ticks, 1, (c, k) -> {
                    // Ticks where m_6084_ is false for the caster are skipped, but the repeat
                    // itself keeps running.
                    if (!sp.m_6084_()) return;
                    // The blade origin is recomputed on every tick, and k with ticks gives
                    // ElementalArts the step within the sweep.
                    ElementalArts.sweep(sl, sp, skill, ArtOrigin.blade(sp, drawForward, drawDrop),
                            payloadDamage, k, ticks);
                })
                .play();
    }

    private static void castVacuumSlash(ServerPlayerPatch patch) {
        // Animation first, then an aim lock of SWEEP_AIM_LOCK (18), two ticks before SWEEP_CONTACT
        // (20).
        playVacuumSlash(patch);
        lockAim(patch, SWEEP_AIM_LOCK);
        // The plain wind arc only when the caster's element has no morph for this skill.
        if (Morphs.of(Morphs.Skill.VACUUM_SLASH, Element.of(patch.getOriginal())) == Morphs.Type.NONE) {
            windArcAt(patch, SWEEP_CONTACT, 0.6f, 1.8, 0.0, 0f);
        }
        // The morph is scheduled in both cases, at the same contact tick as the wind arc.
        morphAt(patch, Morphs.Skill.VACUUM_SLASH, SWEEP_CONTACT, 1.0f, 0f, 1.8, 0.0);
    }

    private static void playVacuumSlash(ServerPlayerPatch patch) {
        patch.playAnimationSynchronized(ArtAnimations.VACUUM_SLASH, 0.0F);
    }

    /**
     * Selects which animation, contact tick and aim lock castThrownArt uses.
     */
    private enum ThrowKind { STOMP, SWEEP, LUNGE }

    /**
     * lead is the number of ticks before contact and is read only for LUNGE; roll is passed to
     * ArtEffects.scheduleFull for LUNGE and SWEEP.
     */
    private record ThrowArt(String id, String effect, String school, ThrowKind kind, int lead, float roll) {
        /**
         * The short forms default lead to 0 and roll to ART_ROLL (-1).
         */
        ThrowArt(String id, String effect, String school, ThrowKind kind) { this(id, effect, school, kind, 0, ART_ROLL); }
        ThrowArt(String id, String effect, String school, ThrowKind kind, int lead) { this(id, effect, school, kind, lead, ART_ROLL); }
    }

    /**
     * Several effect slots appear under more than one kind, so the slot alone does not pick the
     * animation; vacuum_moonveil is the only entry that sets its own roll (0).
     */
    private static final ThrowArt[] THROWN_ARTS = {
        new ThrowArt("stomp_wave_of_cinders", "WAVE_OF_CINDERS", "fire", ThrowKind.STOMP),
        new ThrowArt("stomp_wave_of_the_deep", "WAVE_OF_THE_DEEP", "eldritch", ThrowKind.STOMP),
        new ThrowArt("stomp_wave_of_rime", "WAVE_OF_RIME", "ice", ThrowKind.STOMP),
        new ThrowArt("vacuum_wave_of_cinders", "WAVE_OF_CINDERS", "fire", ThrowKind.SWEEP),
        new ThrowArt("vacuum_wave_of_the_deep", "WAVE_OF_THE_DEEP", "eldritch", ThrowKind.SWEEP),
        new ThrowArt("vacuum_wave_of_rime", "WAVE_OF_RIME", "ice", ThrowKind.SWEEP),
        new ThrowArt("vacuum_annihilate", "ANNIHILATE", "eldritch", ThrowKind.SWEEP),
        new ThrowArt("vacuum_moonveil", "MOONVEIL", "evocation", ThrowKind.SWEEP, 0, 0f),
        new ThrowArt("thrust_flame_spear", "FLAME_SPEAR", "fire", ThrowKind.LUNGE),
        new ThrowArt("thrust_grace_spear", "GRACE_SPEAR", "holy", ThrowKind.LUNGE),
        new ThrowArt("thrust_spark_spear", "SPARK_SPEAR", "lightning", ThrowKind.LUNGE),
        new ThrowArt("thrust_dread_spear", "DREAD_SPEAR", "ender", ThrowKind.LUNGE),
        new ThrowArt("thrust_frost_spear", "FROST_SPEAR", "ice", ThrowKind.LUNGE),
        new ThrowArt("thrust_volley", "VOLLEY", "lightning", ThrowKind.LUNGE),
        new ThrowArt("thrust_sunlance", "LASER", "holy", ThrowKind.LUNGE, BEAM_LEAD),
        new ThrowArt("thrust_sunbeam", "SUNBEAM", "holy", ThrowKind.LUNGE, SLOW_BEAM_LEAD),
        new ThrowArt("thrust_cataclysm", "CATACLYSM", "fire", ThrowKind.LUNGE, SLOW_BEAM_LEAD),
    };

    /**
     * Contact ticks per ThrowKind, counted from the cast.
     */
    private static final int SWEEP_CONTACT = 20;
    private static final int LUNGE_CONTACT = 14;
    private static final int STOMP_CONTACT = 15;
    private static final float SWEEP_DAMAGE = 1f;
    private static final float LUNGE_DAMAGE = 0.5f;

    /**
     * Stomp payloads reuse the lunge multiplier of 0.5.
     */
    private static final float STOMP_DAMAGE = LUNGE_DAMAGE;
    /**
     * Tick at which the sweep's blade gather starts; it runs until SWEEP_CONTACT.
     */
    private static final int GATHER_DELAY = 5;

    private static void castThrownArt(ServerPlayerPatch patch, ThrowArt variant) {
        switch (variant.kind()) {
            case LUNGE: {
                // A lunge replays the full Impaling Thrust cast, including its own morph and
                // 14-tick aim lock, then layers the thrown effect on top.
                castImpalingThrust(patch);
                // A lead fires the effect that many ticks before the lunge contact.
                int fireAt = Math.max(0, LUNGE_CONTACT - variant.lead());
                // The aim lock is shortened to fireAt when the effect fires early: lead 3 gives
                // fireAt 11 and an 11-tick lock, lead 9 gives 5, and lead 0 keeps 14.
                lockAim(patch, Math.min(LUNGE_AIM_LOCK, fireAt));
                scheduleEffectFrom(patch, variant.effect(), LUNGE_DAMAGE, fireAt, LUNGE_FORWARD, LUNGE_DROP, variant.roll());
                break;
            }
            case SWEEP:
                playVacuumSlash(patch);
                lockAim(patch, SWEEP_AIM_LOCK);
                // The gather runs from tick 5 to tick 20 in the gatherLight color.
                gatherToBlade(patch, gatherLight(variant), GATHER_DELAY, SWEEP_CONTACT);
                scheduleEffectFrom(patch, variant.effect(), SWEEP_DAMAGE, SWEEP_CONTACT, THROWN_FORWARD, 0.0, variant.roll());
                break;
            case STOMP: {
                // The stomp itself fires the payload later, via takePendingStomp.
                WeaponArts.beginStomp(patch.getOriginal());
                // A second stomp art cast before the first is taken replaces the stored effect for
                // that player.
                PENDING_STOMP.put(patch.getOriginal().m_20148_(), variant.effect());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Holds at most one pending effect per player; entries leave only through takePendingStomp or
     * clearPendingStomp.
     */
    private static final java.util.Map<UUID, String> PENDING_STOMP = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Removes and returns the effect in one step, so a pending stomp is consumed once; returns
     * null when none is stored.
     */
    public static String takePendingStomp(UUID player) {
        return PENDING_STOMP.remove(player);
    }

    public static boolean hasPendingStomp(UUID player) { return PENDING_STOMP.containsKey(player); }

    public static void clearPendingStomp(UUID player) { PENDING_STOMP.remove(player); }

    /** Schedules a stomp's effect payload. */
    public static void throwStompPayload(ServerPlayerPatch patch, String slot) {
        // The 14-tick aim lock ends one tick before the payload fires at STOMP_CONTACT (15).
        lockAim(patch, STOMP_AIM_LOCK);
        // Uses STOMP_DAMAGE (0.5) and THROWN_FORWARD (1.8), with no drop or roll.
        scheduleEffect(patch, slot, STOMP_DAMAGE, STOMP_CONTACT, THROWN_FORWARD);
    }

    /** Starts the Vortex charge unless one is already held or pending. */
    private static void castVortex(ServerPlayerPatch patch) {
        UUID id = patch.getOriginal().m_20148_();
        // A second press while the charge is held or awaiting its minimum is ignored, so the start
        // time is never reset mid-charge.
        if (CHARGING.containsKey(id) || PENDING.containsKey(id)) return;
        patch.playAnimationSynchronized(ArtAnimations.VORTEX_PREPARE, 0.0F);
        // The start is the level's game time; releaseCharge and onPlayerTick measure the hold from
        // it.
        CHARGING.put(id, patch.getOriginal().m_9236_().m_46467_());
    }

    private static final double VORTEX_FORWARD = 2.0;
    /**
     * Aim lock for the release, shorter than VORTEX_AT (14).
     */
    private static final int VORTEX_AIM_LOCK = 6;

    private static final int VORTEX_MAX_RINGS = 3;
    /**
     * Delay from the release to the Vortex effect or morph.
     */
    private static final int VORTEX_AT = 14;
    private static final float VORTEX_DAMAGE = 0.45f;

    /** Game time at which each charging player started holding Vortex. */
    private static final java.util.Map<UUID, Long> CHARGING = new java.util.HashMap<>();

    /** Releases a held Vortex charge. A release below the minimum charge fires once the minimum is reached.
     *  Returns whether a charge was held. */
    public static boolean releaseCharge(ServerPlayerPatch patch, ServerPlayer sp) {
        // The entry is removed up front, so a second release finds nothing and returns false.
        Long started = CHARGING.remove(sp.m_20148_());
        if (started == null) return false;
        long held = sp.m_9236_().m_46467_() - started;
        // Short holds are deferred rather than dropped: started 100 and released at 105 gives held
        // 5 < 8, so PENDING gets deadline 108 and onPlayerTick fires it then.
        if (held < RELEASE_THRESHOLD) {
            PENDING.put(sp.m_20148_(), started + RELEASE_THRESHOLD);
            return true;
        }
        // For example, held 16 fires immediately with 2 rings.
        fireVortex(patch, held);
        return true;
    }

    /**
     * Deadline game time for releases that came before RELEASE_THRESHOLD; filled by releaseCharge
     * and consumed by onPlayerTick.
     */
    private static final java.util.Map<UUID, Long> PENDING = new java.util.HashMap<>();

    /** Minimum Vortex charge, in ticks. */
    private static final long RELEASE_THRESHOLD = 8L;
    /** Full Vortex charge, in ticks; a hold that reaches it fires on its own. */
    private static final int VORTEX_FULL_CHARGE = 23;

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Acts once per player per tick, in the END phase only, and skips levels with f_46443_
        // set.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        // Quick exit for the common case where nobody is charging.
        if (CHARGING.isEmpty() && PENDING.isEmpty()) return;
        UUID id = event.player.m_20148_();
        long now = event.player.m_9236_().m_46467_();
        // A hold that reached full charge (or whose clock went backwards) fires now.
        Long overflowStart = CHARGING.get(id);
        // Started 100 and now 123 gives 23 >= VORTEX_FULL_CHARGE, so it fires with 3 rings; if now
        // is below the start, held clamps to 0 and gives 1 ring.
        boolean overflow = overflowStart != null
                && (now < overflowStart || now - overflowStart >= VORTEX_FULL_CHARGE);
        Long deadline = PENDING.get(id);
        boolean coilSpent = deadline != null && now >= deadline;
        if (!overflow && !coilSpent) return;
        // A deferred release always fires as exactly RELEASE_THRESHOLD (8) ticks held, i.e. one
        // ring, however late the tick arrives.
        long held = overflow ? Math.max(0L, now - overflowStart) : RELEASE_THRESHOLD;
        // Both entries are cleared before firing, so the charge fires only once, and they stay
        // cleared even when no patch is found.
        CHARGING.remove(id);
        PENDING.remove(id);
        ServerPlayerPatch pp = yesman.epicfight.world.capabilities.EpicFightCapabilities
                .getEntityPatch(event.player, ServerPlayerPatch.class);
        if (pp == null) return;
        fireVortex(pp, held);
    }

    /**
     * Stores the ring count and the current m_46467_ time in the player's persistent data under
     * the epicfight_poise keys before scheduling the visual.
     */
    private static void handRingsToEffects(ServerPlayerPatch patch, int rings) {
        patch.getOriginal().getPersistentData()
                .m_128405_("epicfight_poise:vortex_rings", rings);
        patch.getOriginal().getPersistentData()
                .m_128356_("epicfight_poise:vortex_at",
                        patch.getOriginal().m_9236_().m_46467_());
        lockAim(patch, VORTEX_AIM_LOCK);
        // An elemental caster gets the Vortex morph; others get the plain ring effect.
        if (Element.of(patch.getOriginal()) != Element.NONE) {
            // Damage multiplier 0.45 × 1.65 = 0.7425; on this path the ring count reaches nothing
            // but the persisted data.
            morphAt(patch, Morphs.Skill.VORTEX, VORTEX_AT, VORTEX_DAMAGE * 1.65f, 0f, VORTEX_FORWARD, 0.0);
        } else {
            // Rings are clamped to 1..3 to name the slot: 3 rings give VORTEX_3, and 0 would give
            // VORTEX_1.
            scheduleEffect(patch, "VORTEX_" + Math.max(1, Math.min(VORTEX_MAX_RINGS, rings)), VORTEX_DAMAGE, VORTEX_AT, VORTEX_FORWARD);
        }
    }

    private static void scheduleEffect(ServerPlayerPatch patch, String slot, float damageMul, int delay, double forward) {
        ArtEffects.schedule(patch.getOriginal(), slot, damageMul, delay, forward);
    }

    /** Hands a slot to ER's ArtEffects by reflection; does nothing unless er_animations is loaded. */
    public static void fireSlot(LivingEntity caster, String slot, int delay) {
        if (caster == null) return;
        // Without er_animations loaded, the call does nothing and no reflection is attempted.
        if (!ModList.get().isLoaded("er_animations")) return;
        try {
            // The class and method are looked up by name on each call, and the static method is
            // invoked with null as the receiver.
            Class.forName("com.er.combat.ArtEffects")
                    .getMethod("scheduleSlot", LivingEntity.class, String.class, int.class)
                    .invoke(null, caster, slot, delay);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Once the flag is set, later failures are swallowed without logging; either way the
            // slot throws nothing.
            if (SLOT_HANDOFF_WARNED.compareAndSet(false, true)) {
                BKWeaponArts.LOGGER.error("[art-effect] could not reach ER's projectile table — {} will throw nothing", slot, e);
            }
        }
    }

    private static final AtomicBoolean SLOT_HANDOFF_WARNED = new AtomicBoolean();

    /**
     * Aim lock lengths in ticks, one per ThrowKind.
     */
    private static final int LUNGE_AIM_LOCK = 14;
    private static final int SWEEP_AIM_LOCK = 18;
    private static final int STOMP_AIM_LOCK = 14;

    private static void gatherToBlade(ServerPlayerPatch patch, String school, int startTick, int endTick) {
        BladeGather.start(patch.getOriginal(), school, startTick, endTick);
    }

    /** The gather color: white for WAVE_OF_GALES, otherwise the art's school. */
    private static String gatherLight(ThrowArt a) {
        return "WAVE_OF_GALES".equals(a.effect()) ? "white" : a.school();
    }

    private static void lockAim(ServerPlayerPatch patch, int aimFrame) {
        // aimFrame is the tick count handed to AimLock.captureIn.
        AimLock.captureIn(patch.getOriginal(), aimFrame);
    }

    private static void scheduleEffectFrom(ServerPlayerPatch patch, String slot, float damageMul, int delay,
                                           double drawForward, double drawDrop, float roll) {
        // Unlike scheduleEffect, this passes the blade drop and the roll through to ArtEffects.
        ArtEffects.scheduleFull(patch.getOriginal(), slot, damageMul, delay,
                drawForward, drawDrop, roll);
    }

    /** Ring count for a held charge: 3 from 23 ticks, 2 from 15, else 1. */
    private static int ringsFor(long held) {
        if (held >= VORTEX_FULL_CHARGE) return VORTEX_MAX_RINGS;
        if (held >= 15) return 2;
        return 1;
    }

    private static void fireVortex(ServerPlayerPatch patch, long held) {
        // Fires only while the coil animation is still playing.
        Optional<AnimationPlayer> coil = patch.getAnimator().getPlayer(ArtAnimations.VORTEX_PREPARE);
        // If the prepare animation is absent or has ended, the charge is dropped with no effect;
        // callers have already removed its state by this point.
        if (coil == null || coil.isEmpty() || coil.get().isEnd()) return;
        // Effects are scheduled before VORTEX_ATTACK replaces the coil animation.
        handRingsToEffects(patch, ringsFor(held));
        patch.playAnimationSynchronized(ArtAnimations.VORTEX_ATTACK, 0.0F);
    }

    /** Drops all charge state when the server stops. */
    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void onServerStopped(net.minecraftforge.event.server.ServerStoppedEvent e) {
        // Clears both maps, so no charge survives into a later server start in the same process.
        CHARGING.clear();
        PENDING.clear();
    }

    /** Drops the player's charge on logout. */
    @net.minecraftforge.eventbus.api.SubscribeEvent
    public static void onLoggedOut(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() != null) {
            // Removing the player's entries from both maps keeps a reconnecting player from firing
            // a stale charge.
            CHARGING.remove(e.getEntity().m_20148_());
            PENDING.remove(e.getEntity().m_20148_());
        }
    }

    public static void registerEvents() {
        // Registers the class itself, so Forge subscribes its static @SubscribeEvent methods.
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(PortableErArts.class);
    }
}
