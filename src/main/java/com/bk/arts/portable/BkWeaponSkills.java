/*
 * Registers six Epic Fight weapon innate skills and a matching list of portable arts. Each art is
 * backed by a cast routine that plays a synchronized animation and schedules morph or sweep
 * effects through PortableErArts. Per-player timing state is kept in concurrent maps keyed by the
 * player UUID (m_20148_) and holds values of the m_46467_ clock: when a Carian Piercer charge
 * began, and until when the elemental spew and spinning slash follow-ups stay open. A player tick
 * handler fires charges held to full length. A basic-attack listener, attached whenever a player
 * joins a level, swallows attacks just after an elemental strike and turns them into that strike
 * while the spew window is open.
 */
package com.bk.arts.portable;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.art.WeaponSkillAnimations;
import com.bk.arts.vfx.effect.Element;
import com.bk.arts.vfx.effect.Morphs;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.BasicAttackEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

@Mod.EventBusSubscriber(modid = "bks_weapon_arts")
public final class BkWeaponSkills {

    private BkWeaponSkills() {
    }

    /**
     * Uses the same six ids as allArts, but these skills run the bare cast routines, with no
     * 24-tick follow-up callbacks.
     */
    static void build(SkillBuildEvent.ModRegistryWorker worker) {
        skill(worker, "carian_piercer", BkWeaponSkills::castCarianPiercer);
        skill(worker, "elemental_strike", BkWeaponSkills::castElementalSpew);
        skill(worker, "elemental_slash", BkWeaponSkills::castElementalSlash);
        skill(worker, "lions_claw", BkWeaponSkills::castLionsClaw);
        skill(worker, "sword_dance", BkWeaponSkills::castSwordDance);
        skill(worker, "spinning_slash", BkWeaponSkills::castSpinningSlash);
    }

    /**
     * Each skill spends cooldown and activates once per use; the factory wraps the cast consumer
     * in a PortableArtSkill with the blank icon.
     */
    private static void skill(SkillBuildEvent.ModRegistryWorker worker, String id,
                              Consumer<ServerPlayerPatch> cast) {
        SkillBuilder<WeaponInnateSkill> builder = WeaponInnateSkill.createWeaponInnateBuilder();
        builder.setResource(Skill.Resource.COOLDOWN);
        builder.setActivateType(Skill.ActivateType.ONE_SHOT);
        worker.build(id, b -> new PortableArtSkill(b, cast, PortableErArts.BLANK_ICON), builder);
    }

    static List<PortableErArts.ArtEntry> allArts() {
        // The portable carian_piercer skips charging and fires a full-length piercer at once,
        // which is stage 3.
        return List.of(
                new PortableErArts.ArtEntry("carian_piercer", "evocation",
                        patch -> firePiercer(patch, PIERCER_FULL_TICKS)),
                new PortableErArts.ArtEntry("elemental_strike", "evocation", patch -> {
                    castElementalSpew(patch);
                    ServerPlayer player = patch.getOriginal();
                    // The strike is attempted 24 ticks later, but spellFollowUpStrike checks then
                    // that the 60-tick spew window is still open and that the player can use a
                    // skill.
                    ArtSequencer.run(player, 24, () -> spellFollowUpStrike(player));
                }),
                new PortableErArts.ArtEntry("elemental_slash", "evocation", BkWeaponSkills::castElementalSlash),
                new PortableErArts.ArtEntry("lions_claw", "evocation", BkWeaponSkills::castLionsClaw),
                new PortableErArts.ArtEntry("sword_dance", "evocation", BkWeaponSkills::castSwordDance),
                new PortableErArts.ArtEntry("spinning_slash", "evocation", patch -> {
                    castSpinningSlash(patch);
                    ServerPlayer player = patch.getOriginal();
                    // The second spin only happens if the window opened by the first stage is
                    // still open when the callback runs.
                    ArtSequencer.run(player, 24, () -> spellFollowUpSpin(player));
                }));
    }

    /**
     * Tick thresholds, in ascending order; the stage is the number of them that the held time has
     * reached.
     */
    private static final int[] PIERCER_STAGE_TICKS = {4, 8, 16};
    private static final int PIERCER_FULL_TICKS = 16;

    /**
     * Maps a player UUID to the clock value when the charge began; an entry means a charge is
     * pending.
     */
    private static final Map<UUID, Long> PIERCER_CHARGING = new ConcurrentHashMap<>();

    private static final int SPEW_FIRE_TICKS = 12;
    private static final int SPEW_CHAIN_TICKS = 20;
    /**
     * Length of the window after a spew during which a basic attack becomes the elemental strike.
     */
    private static final int SPEW_WINDOW_TICKS = 60;
    private static final int STRIKE_FIRE_TICKS = 12;

    /**
     * For example, 10 held ticks pass 4 and 8 and give stage 2, 3 ticks give 0, and 16 or more
     * give 3.
     */
    public static int piercerStage(long heldTicks) {
        int stage = 0;
        for (int at : PIERCER_STAGE_TICKS) {
            if (heldTicks >= at) stage++;
        }
        return stage;
    }

    private static void castCarianPiercer(ServerPlayerPatch patch) {
        UUID id = patch.getOriginal().m_20148_();
        // A second cast during a charge is ignored, so the stored start time is not reset.
        if (PIERCER_CHARGING.containsKey(id)) return;
        patch.playAnimationSynchronized(WeaponSkillAnimations.PIERCER_CHARGE, 0.0F);
        PIERCER_CHARGING.put(id, patch.getOriginal().m_9236_().m_46467_());
    }

    public static boolean releaseCharge(ServerPlayerPatch patch, ServerPlayer player) {
        // Removing the entry first means a charge fires at most once, whether it ends by release
        // or by the tick handler.
        Long started = PIERCER_CHARGING.remove(player.m_20148_());
        if (started == null) return false;
        // A clock that went backwards gives a negative difference, which is clamped to 0 and so
        // fires stage 0.
        firePiercer(patch, Math.max(0L, player.m_9236_().m_46467_() - started));
        return true;
    }

    private static void firePiercer(ServerPlayerPatch patch, long heldTicks) {
        if (patch == null || patch.getOriginal() == null) return;
        if (!patch.getEntityState().canUseSkill()) return;
        patch.playAnimationSynchronized(
                WeaponSkillAnimations.piercerAttack(piercerStage(heldTicks)), 0.0F);
    }

    // A charge held to full length (or with a clock that went backwards) fires on its own.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Skips the START phase, players whose level reports f_46443_, and the common case where
        // no charge is pending.
        if (event.phase != TickEvent.Phase.END
                || event.player.m_9236_().f_46443_ || PIERCER_CHARGING.isEmpty()) {
            return;
        }
        UUID id = event.player.m_20148_();
        Long started = PIERCER_CHARGING.get(id);
        if (started == null) return;
        long now = event.player.m_9236_().m_46467_();
        // For example, a start at 100 fires at 116, since 116 - 100 = 16.
        if (now < started || now - started >= PIERCER_FULL_TICKS) {
            PIERCER_CHARGING.remove(id);
            ServerPlayerPatch patch =
                    EpicFightCapabilities.getEntityPatch(event.player, ServerPlayerPatch.class);
            if (patch != null) {
                firePiercer(patch, PIERCER_FULL_TICKS);
            }
        }
    }

    /**
     * Maps a player UUID to the last clock value, inclusive, at which the spew window is still
     * open.
     */
    private static final Map<UUID, Long> SPEW_WINDOW = new ConcurrentHashMap<>();

    public static final String ELEMENTAL_STRIKE_ID = "bks_weapon_arts:elemental_strike";

    private static final int STRIKE_GUARD_TICKS = 3;
    /**
     * The clock value at each player's latest strike, read by justStruck.
     */
    private static final Map<UUID, Long> STRIKE_STARTED = new ConcurrentHashMap<>();

    private static void castElementalSpew(ServerPlayerPatch patch) {
        ServerPlayer player = patch.getOriginal();
        // Fire users get the flaming strike's first part, everyone else the spew.
        patch.playAnimationSynchronized(Element.of(player) == Element.FIRE
                ? WeaponSkillAnimations.FLAMING_STRIKE_PART1
                : WeaponSkillAnimations.ELEMENTAL_SPEW, 0.0F);
        PortableErArts.sweepAt(patch, Morphs.Skill.ELEMENTAL_STRIKE_1, SPEW_FIRE_TICKS,
                18, 1.0F, 1.1, 0.2);
        // Casting again pushes the deadline out to 60 ticks from the new cast.
        SPEW_WINDOW.put(player.m_20148_(), player.m_9236_().m_46467_() + SPEW_WINDOW_TICKS);
    }

    /**
     * The deadline is inclusive and expired entries are removed lazily here. A spew at 200 stays
     * open through 260 and is closed and dropped at 261.
     */
    public static boolean strikeOpen(ServerPlayer player) {
        Long until = SPEW_WINDOW.get(player.m_20148_());
        if (until == null) return false;
        if (player.m_9236_().m_46467_() > until) {
            SPEW_WINDOW.remove(player.m_20148_());
            return false;
        }
        return true;
    }

    public static void castElementalStrike(ServerPlayerPatch patch) {
        ServerPlayer player = patch.getOriginal();
        // Closing the window first lets one spew yield at most one strike.
        SPEW_WINDOW.remove(player.m_20148_());
        // Recorded so that justStruck can swallow the basic attacks that follow the strike.
        STRIKE_STARTED.put(player.m_20148_(), player.m_9236_().m_46467_());
        patch.playAnimationSynchronized(WeaponSkillAnimations.ELEMENTAL_STRIKE, 0.0F);
        PortableErArts.morphAt(patch, Morphs.Skill.ELEMENTAL_STRIKE_2, STRIKE_FIRE_TICKS, 1.0F, 75.0F, 1.8, 0.0);
    }

    private static void spellFollowUpStrike(ServerPlayer player) {
        ServerPlayerPatch patch =
                EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        if (patch != null && strikeOpen(player) && patch.getEntityState().canUseSkill()) {
            castElementalStrike(patch);
        }
    }

    /**
     * A fixed id lets the listener be found and replaced on every join.
     */
    private static final UUID STRIKE_LISTENER_ID = UUID.fromString("7c1e5a3e-4d2b-4f7a-9c1d-2e6b8a0f5d11");

    /**
     * LOWEST priority runs this after other handlers of the same event, once the player patch is
     * likely in place.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        PlayerPatch<?> patch = (PlayerPatch<?>)
                EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        if (patch == null) {
            return;
        }
        PlayerEventListener listeners = patch.getEventListener();
        if (listeners == null) {
            return;
        }
        // Remove first so a rejoin never stacks a second listener.
        listeners.removeListener(PlayerEventListener.EventType.BASIC_ATTACK_EVENT, STRIKE_LISTENER_ID);
        listeners.addEventListener(PlayerEventListener.EventType.BASIC_ATTACK_EVENT,
                STRIKE_LISTENER_ID, BkWeaponSkills::onBasicAttack);
    }

    /**
     * A strike at 500 makes this true from 500 through 503 and false from 504.
     */
    private static boolean justStruck(ServerPlayer player) {
        Long at = STRIKE_STARTED.get(player.m_20148_());
        return at != null && player.m_9236_().m_46467_() - at <= STRIKE_GUARD_TICKS;
    }

    // Basic attacks are swallowed right after a strike, and turned into the strike while its window is open.
    private static void onBasicAttack(BasicAttackEvent event) {
        ServerPlayerPatch patch = event.getPlayerPatch();
        if (patch == null || patch.getOriginal() == null) return;
        ServerPlayer player = patch.getOriginal();
        // Checked before the window, because the strike has already removed the window and would
        // otherwise let the attack through.
        if (justStruck(player)) {
            event.setCanceled(true);
            return;
        }
        if (!strikeOpen(player)) return;
        event.setCanceled(true);

        castElementalStrike(patch);
    }

    private static void castElementalSlash(ServerPlayerPatch patch) {
        patch.playAnimationSynchronized(WeaponSkillAnimations.ELEMENTAL_SLASH, 0.0F);

        // SLASH_FIRE_TICKS is declared further down and is 11.
        PortableErArts.morphAt(patch, Morphs.Skill.ELEMENTAL_SLASH, SLASH_FIRE_TICKS, 1.0F, 75.0F, 1.8, 0.0);
    }

    private static void castLionsClaw(ServerPlayerPatch patch) {
        patch.playAnimationSynchronized(WeaponSkillAnimations.LIONS_CLAW, 0.0F);
        // Also passes shatterPoint from the animations class as an extra callback to morphAt.
        PortableErArts.morphAt(patch, Morphs.Skill.LIONS_CLAW, 27,
                1.4F, 90.0F, 1.6, 0.0, WeaponSkillAnimations::shatterPoint);
    }

    private static void castSwordDance(ServerPlayerPatch patch) {
        patch.playAnimationSynchronized(WeaponSkillAnimations.SWORD_DANCE, 0.0F);
        // Two identical effects, at ticks 16 and 25.
        PortableErArts.morphAt(patch, Morphs.Skill.SWORD_DANCE, 16,
                0.8F, -30.0F, 1.6, 0.0);
        PortableErArts.morphAt(patch, Morphs.Skill.SWORD_DANCE, 25,
                0.8F, -30.0F, 1.6, 0.0);
    }

    private static final int SLASH_FIRE_TICKS = 11;
    private static final int SPIN_CHAIN_TICKS = 20;
    private static final int SPIN_WINDOW_TICKS = 60;

    private static final Map<UUID, Long> SPIN_WINDOW = new ConcurrentHashMap<>();

    /**
     * True while either follow-up window is open. Unlike strikeOpen, expired entries are left in
     * place.
     */
    public static boolean followUpPending(ServerPlayer player) {
        if (player == null) return false;
        long now = player.m_9236_().m_46467_();
        Long spin = SPIN_WINDOW.get(player.m_20148_());
        Long spew = SPEW_WINDOW.get(player.m_20148_());
        return (spin != null && now <= spin) || (spew != null && now <= spew);
    }

    private static void castSpinningSlash(ServerPlayerPatch patch) {
        ServerPlayer player = patch.getOriginal();

        long now = player.m_9236_().m_46467_();
        // Removing the entry in every case makes casts alternate between stages. A first stage at
        // 1000 opens the window until 1060, a cast at 1050 plays the second stage and consumes it,
        // and the next cast starts again at stage 1.
        Long until = SPIN_WINDOW.remove(player.m_20148_());
        if (until != null && now <= until) {
            patch.playAnimationSynchronized(WeaponSkillAnimations.SPINNING_SLASH_2, 0.0F);
            PortableErArts.morphAt(patch, Morphs.Skill.SPINNING_SLASH_2, 6, 0.7F, 80.0F, 1.6, 0.0);
            PortableErArts.morphAt(patch, Morphs.Skill.SPINNING_SLASH_2, 16, 0.9F, 90.0F, 1.6, 0.0);
        } else {
            patch.playAnimationSynchronized(WeaponSkillAnimations.SPINNING_SLASH_1, 0.0F);
            PortableErArts.morphAt(patch, Morphs.Skill.SPINNING_SLASH_1, 11,
                    0.9F, 90.0F, 1.6, 0.0);
            SPIN_WINDOW.put(player.m_20148_(), now + SPIN_WINDOW_TICKS);
        }
    }

    private static void spellFollowUpSpin(ServerPlayer player) {
        ServerPlayerPatch patch =
                EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        // Only reads the window; castSpinningSlash consumes it.
        Long until = SPIN_WINDOW.get(player.m_20148_());
        if (patch != null && until != null && player.m_9236_().m_46467_() <= until
                && patch.getEntityState().canUseSkill()) {
            castSpinningSlash(patch);
        }
    }

    /**
     * Ensures that a reflection failure is logged only once.
     */
    private static final AtomicBoolean BEGIN_WARNED = new AtomicBoolean();

    // Reaches the optional er_animations mod by reflection; an unknown slot name is ignored.
    private static void beginSlot(LivingEntity caster, String slot) {
        // Does nothing without a caster or when the er_animations mod is absent.
        if (caster == null || !ModList.get().isLoaded("er_animations")) {
            return;
        }
        try {
            Class<?> variants = Class.forName("com.er.combat.ArtVariants");
            Class<?> slots = Class.forName("com.er.combat.ArtVariants$ArtSlot");
            Object value;
            try {
                value = slots.getMethod("valueOf", String.class).invoke(null, slot);
            } catch (InvocationTargetException unknown) {
                return;
            }
            variants.getMethod("begin", LivingEntity.class, slots)
                    .invoke(null, caster, value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            if (BEGIN_WARNED.compareAndSet(false, true)) {
                BKWeaponArts.LOGGER.error(
                        "[art-effect] could not reach ER's swing-begin door for {}", slot, e);
            }
        }
    }
}
