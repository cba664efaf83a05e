/*
 * Routes a server player's art inputs to a weapon art and plays its Epic Fight animations,
 * charging stamina and mana along the way. input is the main path: it filters by player mode,
 * buffers presses the player cannot act on yet, and lets pending follow-ups (stomp, crucible,
 * other skills) go first. It then resolves the art from the held item through artOf and dispatches
 * to the stance, moon stance, stomp, crucible or colossus slayer handler. Spell hooks such as
 * castCrucibleStrike, spellFollowUpCrucible, beginStomp and spellFollowUpStomp reach the same
 * handlers without those input checks. Per-player state is kept in two concurrent maps keyed by
 * UUID: the crucible follow-up deadline and the moonknight combo position. StanceTracker,
 * StompTracker and MoonDashChain hold the rest.
 */
package com.bk.arts.art;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.config.ArtConfig;
import com.bk.arts.mana.ManaPools;
import com.bk.arts.portable.BkWeaponSkills;
import com.bk.arts.portable.PortableArts;
import com.bk.arts.portable.PortableErArts;
import com.bk.arts.portable.PortableNightfallArts;
import com.bk.arts.scroll.ArtCatalogue;
import com.bk.arts.scroll.ArtStamp;
import com.bk.arts.vfx.effect.Morphs;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/**
 * Server-side driver for weapon arts: picks the art from the held item and plays
 * its animation, paying stamina and mana.
 */
public final class WeaponArts {

    /** Stamina spent per art move. */
    public static final float STANCE_ATTACK_STAMINA = 2.0F;
    /**
     * Passed to morphAt for the default stomp morph on a follow-up stomp.
     */
    private static final int STOMP_CONTACT_TICKS = 15;
    /**
     * Mana taken by each paid art move through ManaPools.tryConsume; the crucible, slayer and
     * moonknight paths skip it in creative, while the stance and stomp paths do not check
     * creative.
     */
    public static final float ART_MANA_COST = 10.0F;
    /**
     * Length of the crucible follow-up window, added to the level's game time when the window
     * opens.
     */
    private static final int CRUCIBLE_WINDOW_TICKS = 68;

    /**
     * Converts the katana draw animation's total time from seconds to ticks at 20 per second,
     * rounding up, with a floor of 3. For example, 0.42 s gives ceil(8.4) = 9, and 0.1 s gives 2,
     * which is raised to 3. It falls back to 3 when the accessor or its animation is not
     * available.
     */
    private static long katanaEntryTicks() {
        AnimationManager.AnimationAccessor<StaticAnimation> enter = ArtAnimations.KATANA_STANCE_ENTER;
        if (enter != null && enter.get() != null) {
            return Math.max(3L, (long) Math.ceil(enter.get().getTotalTime() * 20.0F));
        }
        return 3L;
    }

    private WeaponArts() {}

    /** Null when the held item has no art that fits it. */
    public static WeaponArt artOf(LivingEntity entity) {
        if (entity == null) return null;
        ItemStack stack = entity.m_21205_();
        WeaponCategory category = categoryOf(stack);
        if (category == null) return null;
        // config says what the default is.
        String stampedId = ArtStamp.get(stack);
        // A missing stamp, or one the catalogue does not know, falls through to the configured
        // default for the weapon category's string form.
        WeaponArt art = ArtCatalogue.art(stampedId);
        if (art == null) art = ArtConfig.defaultArtFor(category.toString());
        if (art == null) return null;
        // For a non-player entity the patch may be null; it is passed to the fit checks as is.
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, PlayerPatch.class);
        // A stamp equal to DefaultArts.forStack(stack) is checked with the item-bound fit rule;
        // any other stamp, or no stamp, must pass the general weapon fit. An art that does not fit
        // yields null instead of falling back to another art.
        if (stampedId != null && stampedId.equals(DefaultArts.forStack(stack))) return art.fitsItemBound(patch, stack) ? art : null;
        return art.fitsWeapon(patch, stack) ? art : null;
    }

    /**
     * Null for a null or empty stack, or for one without an Epic Fight item capability; artOf
     * treats any of these as having no art.
     */
    private static WeaponCategory categoryOf(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        CapabilityItem capability = EpicFightCapabilities.getItemStackCapability(stack);
        return capability == null ? null : capability.getWeaponCategory();
    }


    /** Which stance animation set an art uses. */
    public enum StanceFamily { GREATSWORD, KATANA }

    /**
     * Arts without stance animations map to null. This is a switch expression over the enum with
     * no default, so it stops compiling if a WeaponArt constant is added without a case here.
     */
    public static StanceFamily familyOf(WeaponArt art) {
        if (art == null) return null;
        return switch (art) {
            case STANCE, STANCE_MOONLIGHT, MOONKNIGHT_STANCE -> StanceFamily.GREATSWORD;
            case KATANA_STANCE, KATANA_STANCE_MAGIC -> StanceFamily.KATANA;
            case STOMP, WAY_OF_CRUCIBLE, COLOSSUS_SLAYER -> null;
        };
    }

    public static void input(ServerPlayer player, ArtInput input) { input(player, input, 0); }

    /**
     * {@code held} is the mask of held direction keys, passed on when a press is
     * buffered in {@link ArtInputBuffer}.
     */
    public static void input(ServerPlayer player, ArtInput input, int held) {
        // Only players in Epic Fight mode are handled; input from any other mode is dropped
        // without being buffered.
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        if (patch == null || patch.getPlayerMode() != PlayerPatch.PlayerMode.EPICFIGHT) return;
        if (player.m_5833_()) return;

        // basic attack click: casts the elemental strike when it is open.
        if (input == ArtInput.ATTACK_CLICK) {
            // While the strike is closed, the click is dropped instead of buffered.
            if (!BkWeaponSkills.strikeOpen(player)) return;
            if (!patch.getEntityState().canBasicAttack()) {
                // buffer the click until a basic attack is possible
                ArtInputBuffer.hold(player, input, held, 45);
                return;
            }
            BkWeaponSkills.castElementalStrike(patch);
            return;
        }

        // a stomp waiting for its follow-up takes any press
        if (input != ArtInput.ART_RELEASE && StompTracker.canFollowUp(player)
                && PortableErArts.hasPendingStomp(player.m_20148_())) {
            stomp(patch, player, input == ArtInput.RIGHT_CLICK);
            return;
        }
        // Computed once and reused for both the release branch and the buffer duration.
        boolean followUp = followUpPending(player);

        if (input == ArtInput.ART_RELEASE) {
            // a release drops a buffered press unless a follow-up is pending
            if (!followUp) ArtInputBuffer.clearPress(player);
        } else if (!patch.getEntityState().canUseSkill()) {
            // busy: moon stance clicks go to the dash chain
            if ((input == ArtInput.RIGHT_CLICK || input == ArtInput.ALT_CLICK)
                    && StanceTracker.isInStance(player) && isMoonWeapon(player.m_21205_())) {
                MoonDashChain.holdClick(player, input, held);
                return;
            }
            // everything else is buffered, longer while a follow-up is pending
            ArtInputBuffer.hold(player, input, held, followUp ? 45 : 8);
            return;
        }
        // the moon weapon always runs its own stance
        if (isMoonWeapon(player.m_21205_())) {
            moonStance(patch, player, input, held);
            return;
        }
        // An open crucible window takes any non-release input, whatever art the held item has.
        if (input != ArtInput.ART_RELEASE && crucibleFollowUpOpen(player)) {
            crucibleFollowUp(patch, player);
            return;
        }
        // castStampedArt handles only presses; when it declines, the press goes on to the default
        // art.
        if (input == ArtInput.ART_PRESS && castStampedArt(patch, player)) return;
        // The three charge releases are tried in order and short-circuit, so the first one
        // returning true consumes the release and the later ones are not called.
        if (input == ArtInput.ART_RELEASE
                && (PortableNightfallArts.releaseCharge(patch, player)
                || PortableErArts.releaseCharge(patch, player)
                || BkWeaponSkills.releaseCharge(patch, player))) return;
        // a stamped skill that is not a weapon art owns the input; the default art must not run
        if (carriesStampedSkill(player)) return;
        WeaponArt art = artOf(player);
        if (art == null) return;
        // A release reaches the stance and moon-stance handlers to exit, is ignored by stomp and
        // slayer, and returns early in crucible.
        switch (art) {
            case STANCE, STANCE_MOONLIGHT, KATANA_STANCE, KATANA_STANCE_MAGIC -> stance(player, input, art);
            case MOONKNIGHT_STANCE -> moonStance(patch, player, input, held);
            case STOMP -> { if (input != ArtInput.ART_RELEASE) stomp(patch, player, input == ArtInput.RIGHT_CLICK); }
            case WAY_OF_CRUCIBLE -> crucible(patch, player, input);
            case COLOSSUS_SLAYER -> { if (input == ArtInput.ART_PRESS) colossusSlayer(patch, player); }
        }
    }

    /** Cast the skill stamped on the held weapon; true when a skill took the press. */
    private static boolean castStampedArt(ServerPlayerPatch patch, ServerPlayer player) {
        // The raw stamp is passed through PortableArts.redirect first; a null result means there
        // is no stamped skill to cast.
        String stamped = PortableArts.redirect(ArtStamp.get(player.m_21205_()));
        if (stamped == null) return false;
        // only when the ART slot holds the stamped skill itself
        SkillContainer container = patch.getSkill(ArtSkillSlot.ART);
        // There are three gates: the ART slot holds a skill, its registry name string equals the
        // redirected stamp, and the catalogue maps the stamp to that same instance. Failing any
        // gate leaves the press to the default art.
        if (container == null || container.getSkill() == null) return false;
        if (container.getSkill().getRegistryName() == null
                || !stamped.equals(container.getSkill().getRegistryName().toString())) return false;
        if (ArtCatalogue.skill(stamped) != container.getSkill()) return false;
        // Casting is requested with a null second argument, and the press counts as taken whatever
        // the cast request does.
        container.requestCasting(patch,
                null);
        return true;
    }

    /** True when the stamp on the held item names a skill that is not a weapon art. */
    private static boolean carriesStampedSkill(ServerPlayer player) {
        String stamped = PortableArts.redirect(ArtStamp.get(player.m_21205_()));
        // A stamp naming a catalogued skill with no matching weapon art blocks the default art. A
        // stamp that is also an art, or that is unknown to both lookups, does not block it.
        return stamped != null && ArtCatalogue.skill(stamped) != null
                && ArtCatalogue.art(stamped) == null;
    }


    /** Game time until which each player's crucible follow-up stays open. */
    private static final Map<UUID, Long> CRUCIBLE_WINDOW = new ConcurrentHashMap<>();

    // moonknight animation ids
    static final String MOON = "bks_weapon_arts:biped/moonknight/";
    private static final String MOON_U_CROSS = MOON + "biped_rellana_upward_cross";
    private static final String MOON_CROSS_DOWN = MOON + "biped_rellana_cross_down";
    private static final String MOON_DASH_L_STAB = MOON + "biped_dash_left_rellana_slice_stab";
    private static final String MOON_BASIC1 = MOON + "biped_rellana_basic1";
    private static final String MOON_SPIN = MOON + "biped_rellana_afterbasic_spin";
    private static final String MOON_DASH_R_SLASH = MOON + "biped_dash_right_rellana_slice_upper_slash";
    private static final String MOON_R_CROSS = MOON + "biped_rellana_right_upward_slash_cross";
    private static final String MOON_BACKSTEP = MOON + "biped_rellana__backstep_right_upward_slash";
    private static final String MOON_DASH_L_STEP = MOON + "biped_dash_left";
    private static final String MOON_DASH_R_STEP = MOON + "biped_dash_right";
    private static final String MOON_PREULT = MOON + "biped_rellana_preult";
    private static final String MOON_DEMISE = MOON + "biped_rellana_knights_demise";

    private static void crucible(ServerPlayerPatch patch, ServerPlayer player, ArtInput input) {
        // A release never touches the crucible, so the follow-up does not depend on the art key
        // still being held.
        if (input == ArtInput.ART_RELEASE) return;
        // While the window is open, any press or click, including a right click, plays the rush
        // instead of a new opener.
        if (crucibleFollowUpOpen(player)) { crucibleFollowUp(patch, player); return; }
        if (input != ArtInput.ART_PRESS) return;
        // the opening strike needs the ground
        if (!player.m_20096_()) return;
        // The window opens only when the opener was actually played and paid for; a refused
        // payment leaves no window.
        if (playCrucible(patch, player, CrucibleAnimations.CRUCIBLE_DOWNWARD)) openCrucibleWindow(player);
    }

    /**
     * True when any follow-up is waiting: the stomp window, the crucible window, or one reported
     * by BkWeaponSkills. input uses it to keep a buffered press across a release and to buffer
     * longer.
     */
    public static boolean followUpPending(ServerPlayer player) {
        return StompTracker.canFollowUp(player) || crucibleFollowUpOpen(player)
                || BkWeaponSkills.followUpPending(player);
    }

    private static void openCrucibleWindow(ServerPlayer player) {
        // Stores the current game time plus 68. Opening at game time 1000 stores 1068, and opening
        // again overwrites the earlier deadline.
        CRUCIBLE_WINDOW.put(player.m_20148_(), player.m_284548_().m_46467_() + CRUCIBLE_WINDOW_TICKS);
    }

    public static boolean crucibleFollowUpOpen(ServerPlayer player) {
        if (player == null) return false;
        Long until = CRUCIBLE_WINDOW.get(player.m_20148_());
        // The comparison is inclusive: with deadline 1068 the window is still open at 1068 and
        // closed from 1069.
        return until != null && player.m_284548_().m_46467_() <= until;
    }

    public static void crucibleFollowUp(ServerPlayerPatch patch, ServerPlayer player) {
        // The window is removed before the rush is tried, so it is spent even when playCrucible
        // refuses for lack of stamina or mana.
        CRUCIBLE_WINDOW.remove(player.m_20148_());
        playCrucible(patch, player, CrucibleAnimations.CRUCIBLE_RUSH);
    }

    /**
     * Plays the crucible opening strike from a spell and opens the follow-up window;
     * grounded players only, with no stamina or mana cost.
     */
    public static void castCrucibleStrike(ServerPlayerPatch patch) {
        if (patch == null || patch.getOriginal() == null
                || !patch.getOriginal().m_20096_()
                || CrucibleAnimations.CRUCIBLE_DOWNWARD == null) return;
        patch.playAnimationSynchronized(CrucibleAnimations.CRUCIBLE_DOWNWARD, 0.0F);
        // The window opens whenever the clip was started, so a second cast pushes the deadline
        // forward.
        openCrucibleWindow(patch.getOriginal());
    }

    /** Runs the crucible follow-up from a spell while its window is open. */
    public static void spellFollowUpCrucible(ServerPlayer player) {
        if (!crucibleFollowUpOpen(player)) return;
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        if (patch != null) crucibleFollowUp(patch, player);
    }

    /** Plays a crucible clip, paying stamina and mana unless in creative. */
    private static boolean playCrucible(ServerPlayerPatch patch, ServerPlayer player,
                                        AnimationManager.AnimationAccessor<? extends StaticAnimation> clip) {
        if (clip == null) return false;
        boolean free = player.m_7500_();
        // Stamina is checked before mana is consumed, so a player short on stamina keeps their
        // mana; the stamina itself is taken only after the animation starts.
        if (!free && !patch.hasStamina(STANCE_ATTACK_STAMINA)) return false;
        if (!free && !ManaPools.tryConsume(player, ART_MANA_COST)) {
            player.m_5661_(Component.m_237113_("Not enough mana."), true);
            return false;
        }
        patch.playAnimationSynchronized(clip, 0.0F);
        // The amount charged comes from getModifiedStaminaConsume, so it may differ from the base
        // 2, and the result is clamped at zero.
        if (!free) patch.setStamina(Math.max(0.0F, patch.getStamina() - patch.getModifiedStaminaConsume(STANCE_ATTACK_STAMINA)));
        return true;
    }

    /** One press plays the slam and pays for it. */
    private static void colossusSlayer(ServerPlayerPatch patch, ServerPlayer player) {
        // The clip is looked up by key on every press; if it does not resolve, the press does
        // nothing and costs nothing.
        AnimationManager.AnimationAccessor<AttackAnimation> strike =
                AnimationManager.byKey("er_animations:biped/greatsword/greatsword_colossus_slayer");
        if (strike == null) return;
        boolean free = player.m_7500_();
        if (!free && !patch.hasStamina(STANCE_ATTACK_STAMINA)) return;
        if (!free && !ManaPools.tryConsume(player, ART_MANA_COST)) {
            player.m_5661_(Component.m_237113_("Not enough mana."), true);
            return;
        }
        patch.playAnimationSynchronized(strike, 0.0F);
        if (!free) patch.setStamina(Math.max(0.0F, patch.getStamina() - patch.getModifiedStaminaConsume(STANCE_ATTACK_STAMINA)));
    }

    /** True for the moonknight greatsword or a stack stamped with the moonknight art. */
    public static boolean isMoonWeapon(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Matches either by the item's registry id or by a stamp equal to the moonknight art id,
        // ignoring case. A null stamp fails the second test, because equalsIgnoreCase returns
        // false for null.
        if (id != null && "er_animations:moonknight_greatsword".equals(id.toString())) return true;
        return WeaponArt.MOONKNIGHT_STANCE.id().equalsIgnoreCase(ArtStamp.get(stack));
    }

    /** Where the moonknight combo stands. */
    private enum MoonMove { UPWARD_CROSS, LEFT1, LEFT2, RIGHT1, RIGHT2, PREULT }

    /**
     * Per-player position in the moonknight combo; no entry means the next right click starts a
     * fresh move. It is cleared on stance entry, on stance exit and after a finishing move.
     */
    private static final Map<UUID, MoonMove> MOON_COMBO = new ConcurrentHashMap<>();

    private static void moonStance(ServerPlayerPatch patch, ServerPlayer player, ArtInput input, int held) {
        switch (input) {
            case ART_PRESS -> {
                // A press in the air is ignored. On the ground it resets the combo and dash chain
                // before entering stance with an entry lock of 0.
                if (player.m_20096_()) {
                    MOON_COMBO.remove(player.m_20148_());
                    MoonDashChain.clear(player);
                    StanceTracker.enter(player, 0L);
                }
            }
            case ART_RELEASE -> {
                MOON_COMBO.remove(player.m_20148_());
                MoonDashChain.clear(player);
                StanceTracker.exit(player);
            }
            // right click walks the combo; alt click plays the pre-ult, then Knight's Demise
            case RIGHT_CLICK, ALT_CLICK -> {
                if (!StanceTracker.isInStance(player)) return;
                // While a dash pair is still locked, the click is handed to the dash chain instead
                // of starting a new move.
                if (MoonDashChain.locked(player)) { MoonDashChain.holdClick(player, input, held); return; }
                // Alt click alternates: from PREULT it plays Knight's Demise and clears the combo,
                // and from any other state it plays the pre-ult and records PREULT. A right click
                // from PREULT gets no follow-up from moonMoveFor and starts fresh.
                MoonPick pick = input == ArtInput.ALT_CLICK
                        ? (MOON_COMBO.get(player.m_20148_()) == MoonMove.PREULT
                           ? new MoonPick(MOON_DEMISE, null, null)
                           : new MoonPick(MOON_PREULT, null, MoonMove.PREULT))
                        : moonMoveFor(MOON_COMBO.get(player.m_20148_()), held);
                commitMoonMove(patch, player, pick);
            }
            default -> {}
        }
    }

    /**
     * The combo state advances only when the move actually played; a refused move keeps the
     * previous state for the next click.
     */
    private static void commitMoonMove(ServerPlayerPatch patch, ServerPlayer player, MoonPick pick) {
        if (!playMoonMove(patch, player, pick)) return;
        if (pick.next() == null) MOON_COMBO.remove(player.m_20148_());
        else MOON_COMBO.put(player.m_20148_(), pick.next());
    }

    /**
     * Plays one moonknight move while in stance, paying stamina and mana unless in
     * creative, and locks the dash chain behind it.
     */
    private static boolean playMoonMove(ServerPlayerPatch patch, ServerPlayer player, MoonPick pick) {
        // Refuses while the player is out of stance or while the stance exit lock holds, before
        // any lookup or payment.
        if (!StanceTracker.isInStance(player) || StanceTracker.exitLocked(player)) return false;
        AnimationManager.AnimationAccessor<StaticAnimation> animation = AnimationManager.byKey(pick.clip());
        if (animation == null) {
            // An unresolved key is logged and refused before any stamina or mana is spent.
            BKWeaponArts.LOGGER.warn("moonknight clip did not resolve: {}", pick.clip());
            return false;
        }
        boolean free = player.m_7500_();
        if (!free && !patch.hasStamina(STANCE_ATTACK_STAMINA)) return false;
        if (!free && !ManaPools.tryConsume(player, ART_MANA_COST)) {
            player.m_5661_(Component.m_237113_("Not enough mana."), true);
            return false;
        }
        patch.playAnimationSynchronized(animation, 0.0F);
        if (!free) patch.setStamina(Math.max(0.0F, patch.getStamina() - patch.getModifiedStaminaConsume(STANCE_ATTACK_STAMINA)));
        // The lock is set for every played move, with a null chained clip for single moves. Only
        // dash steps also queue a follow-up clip; for example, the left dash step queues the left
        // slice-stab.
        MoonDashChain.lock(player, pick.clip(), pick.chained());
        if (pick.chained() != null) MoonDashChain.queue(player, pick.clip(), pick.chained());
        return true;
    }

    /** One combo link = one animation clip, and where the combo stands after it. */
    record MoonPick(String clip, String chained, MoonMove next) {}

    /**
     * Picks the next moonknight move from the combo state and the held directions;
     * when the directions don't continue the combo, a fresh move starts.
     */
    private static MoonPick moonMoveFor(MoonMove state, int held) {
        // Directions come from the DIR bits of ArtInput. held == 0 counts as noDirs, while a mask
        // with only other bits set counts as none of left, right, back or noDirs.
        boolean left = (held & ArtInput.DIR_A) != 0;
        boolean right = (held & ArtInput.DIR_D) != 0;
        boolean back = (held & ArtInput.DIR_S) != 0;
        boolean noDirs = held == 0;

        if (state != null) {
            // Trace: after a left dash (LEFT1), holding A or nothing plays basic1 and moves to
            // LEFT2. From LEFT2 the same input plays the spin and ends the combo. Holding D from
            // LEFT1 gives no follow-up and falls through to a fresh right dash.
            MoonPick follow = switch (state) {
                // The upward cross continues only when none of A, D or S is held, which includes
                // held == 0 and masks with only other bits set.
                case UPWARD_CROSS -> (!left && !right && !back)
                        ? new MoonPick(MOON_CROSS_DOWN, null, null) : null;
                case LEFT1 -> (left || noDirs)
                        ? new MoonPick(MOON_BASIC1, null, MoonMove.LEFT2) : null;
                case LEFT2 -> (left || noDirs)
                        ? new MoonPick(MOON_SPIN, null, null) : null;
                case RIGHT1 -> (right || noDirs)
                        ? new MoonPick(MOON_R_CROSS, null, MoonMove.RIGHT2) : null;
                case RIGHT2 -> (right || noDirs)
                        ? new MoonPick(MOON_CROSS_DOWN, null, null) : null;
                case PREULT -> null;
            };
            if (follow != null) return follow;
        }
        // For fresh moves, left wins over right and right over back, so holding A and D together
        // starts a left dash. With none of these held, the opener is the upward cross.
        if (left) return new MoonPick(MOON_DASH_L_STEP, MOON_DASH_L_STAB, MoonMove.LEFT1);
        if (right) return new MoonPick(MOON_DASH_R_STEP, MOON_DASH_R_SLASH, MoonMove.RIGHT1);
        if (back) return new MoonPick(MOON_BACKSTEP, null, null);
        return new MoonPick(MOON_U_CROSS, null, MoonMove.UPWARD_CROSS);
    }



    /**
     * Handles the greatsword and katana stance arts; ALT_CLICK and any other input pass through
     * the switch without effect.
     */
    private static void stance(ServerPlayer player, ArtInput input, WeaponArt art) {
        StanceFamily family = familyOf(art);
        switch (input) {
            // stamina-free enter
            case ART_PRESS -> {
                if (player.m_20096_()) {
                    // The entry lock is 6 for greatsword stances and the animation-derived
                    // katanaEntryTicks for katana stances. A press in the air neither enters
                    // stance nor plays anything.
                    StanceTracker.enter(player, family == StanceFamily.KATANA ? katanaEntryTicks() : 6L);
                    if (family == StanceFamily.KATANA) {
                        // drawing the blade has its own animation
                        ServerPlayerPatch enterPatch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
                        if (enterPatch != null) enterPatch.playAnimationSynchronized(ArtAnimations.KATANA_STANCE_ENTER, 0.0F);
                    }
                }

            }
            case ART_RELEASE -> StanceTracker.exit(player);
            case RIGHT_CLICK -> {
                // Clicks during the entry or exit lock are dropped here, not buffered.
                if (StanceTracker.entryLocked(player) || StanceTracker.exitLocked(player)) return;
                if (!StanceTracker.isInStance(player)) return;
                ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
                // Short-circuit evaluation consumes mana only once stamina is confirmed; this path
                // has no creative check, so it charges creative players too.
                if (patch != null && patch.hasStamina(STANCE_ATTACK_STAMINA) && ManaPools.tryConsume(player, ART_MANA_COST)) {
                    patch.playAnimationSynchronized(family == StanceFamily.KATANA
                            ? ArtAnimations.KATANA_STANCE_ATTACK2 : ArtAnimations.GS_STANCE_ATTACK2, 0.0F);
                    patch.setStamina(Math.max(0.0F, patch.getStamina() - patch.getModifiedStaminaConsume(STANCE_ATTACK_STAMINA)));
                }
            }
        }
    }

    /** Starts a stomp as an art press would. */
    public static void beginStomp(ServerPlayer player) {
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        // Passes rightClick as false, so it acts like a press: a brace on the ground, or a
        // follow-up if the window is already open.
        if (patch != null) stomp(patch, player, false);
    }

    public static void spellFollowUpStomp(ServerPlayer player) {
        // Unlike beginStomp, it does nothing unless the follow-up window is open, so it can never
        // start a brace.
        if (player == null || !StompTracker.canFollowUp(player)) return;
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        if (patch != null) stomp(patch, player, false);
    }

    private static void stomp(ServerPlayerPatch patch, ServerPlayer player, boolean rightClick) {
        // The window state is read once up front and decides the whole branch; the window is
        // closed only on the follow-up path.
        boolean windowOpen = StompTracker.canFollowUp(player);
        if (rightClick && !windowOpen) return;   // RMB only means something as a follow up
        // The cost comes from the STOMP art instead of STANCE_ATTACK_STAMINA and is paid on both
        // the brace and the follow-up.
        float cost = WeaponArt.STOMP.staminaCost();
        if (!patch.hasStamina(cost)) return;
        // Being airborne blocks only the brace; a follow-up can happen in the air.
        if (!windowOpen && !player.m_20096_()) return;
        // Mana is the last gate, checked after the stamina and ground checks pass; a refusal here
        // spends nothing and shows no message.
        if (!ManaPools.tryConsume(player, ART_MANA_COST)) return;

        if (windowOpen) {
            StompTracker.closeFollowUp(player);
            patch.playAnimationSynchronized(ArtAnimations.STOMP_ATTACK, 0.0F);
            // a pending ash effect replaces the default stomp morph
            String ashEffect = PortableErArts.takePendingStomp(player.m_20148_());
            // With no pending ash effect, the default stomp morph plays, using
            // STOMP_CONTACT_TICKS.
            if (ashEffect != null) PortableErArts.throwStompPayload(patch, ashEffect);
            else PortableErArts.morphAt(patch, Morphs.Skill.STOMP, STOMP_CONTACT_TICKS, 0.5F, 90.0F, 1.8, 0.0);
        } else {
            patch.playAnimationSynchronized(ArtAnimations.STOMP_BRACE, 0.0F);
            // the brace drops any leftover pending ash effect
            PortableErArts.clearPendingStomp(player.m_20148_());
        }
        // Stamina is reduced by the modified consumption for the stomp cost and clamped at zero.
        patch.setStamina(Math.max(0.0F, patch.getStamina() - patch.getModifiedStaminaConsume(cost)));
    }
}
