package com.bk.arts.portable;

import static com.bk.arts.TestHost.*;
import static com.bk.arts.art.WeaponSkillAnimations.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.art.ArtAnimations;
import com.bk.arts.art.ArtInput;
import com.bk.arts.art.ArtSkillSlot;
import com.bk.arts.art.CrucibleAnimations;
import com.bk.arts.art.StompTracker;
import com.bk.arts.client.ArtKeybinds;
import com.bk.arts.essence.EssenceStamp;
import com.bk.arts.network.WeaponArtPacket;
import com.bk.arts.scroll.ArtStamp;
import com.bk.arts.vfx.effect.Element;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

class WeaponSkillsTest {
    /**
     * The art trigger. It is static, so its pressed state carries across tests.
     */
    private static final KeyMapping V = ArtKeybinds.TRIGGER_2;

    @BeforeEach
    void setUp() {
        start();
        // Released up front, since a key still held from an earlier test would cast in the first
        // tick.
        V.setDown(false);
        tick(1);
    }

    private static ServerPlayerPatch patch() { return EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class); }

    private static Object anim() { return patch().getAnimator().getPlayerFor(null).getAnimation(); }

    private static ItemStack stamped(String skill, Element element) {
        // The skill stamp goes on first, and the element stamp goes on that result.
        return EssenceStamp.stamped(ArtStamp.stamped(new ItemStack(weapon("test:greatsword", "greatsword")),
                "bks_weapon_arts:" + skill), element);
    }

    /** A fresh player holding the stamped greatsword, its skill already in the ART slot. */
    private static void arm(String skill, Element element) {
        // start() again gives a fresh player on every call, so two run() calls in one test share
        // no state.
        start();
        player.setItemInHand(InteractionHand.MAIN_HAND, stamped(skill, element));
        tick(1);
    }

    /** Casts the ART slot's skill as Epic Fight does. */
    private static boolean cast() { return patch().getSkill(ArtSkillSlot.ART).requestCasting(patch(), null); }

    /**
     * Waits at most 80 ticks for the current clip to free the player; it does not fail if the
     * player is still busy after that.
     */
    private static void free() { for (int i = 0; i < 80 && !patch().getEntityState().canUseSkill(); i++) tick(1); }

    /** Per tick after the cast: the mob's health, sounds played, entities in the level. */
    private static float[][] run(String skill, Element element, Object clip) {
        arm(skill, element);
        Zombie mob = mob(2);
        assertTrue(cast(), skill);
        assertEquals(clip, anim(), skill);
        ServerLevel level = server.overworld();
        // Row t is the state after t+1 ticks: health, sound count, entity count, compared whole
        // with Arrays.equals.
        float[][] trace = new float[45][];
        for (int t = 0; t < trace.length; t++) {
            tick(1);
            trace[t] = new float[] {mob.getHealth(), level.playedSounds.size(), level.entities().size()};
        }
        return trace;
    }

    /** Each skill plays its clip; fire casts its morph on the due tick and it hurts; plain takes the plain branch. */
    @Test
    void eachSkillPlaysItsClipAndMorph() {
        // Third column: the first tick at which the fire trace departs from the plain one. -1
        // keeps only the fire-hurts check.
        Object[][] skills = {{"ground_slam", ArtAnimations.GROUNDSHATTER, 27}, {"impaling_thrust", ArtAnimations.IMPALING_THRUST, 14},
                {"vacuum_slash", ArtAnimations.VACUUM_SLASH, 20}, {"vortex", ArtAnimations.VORTEX_PREPARE, 37},
                {"way_of_crucible", CrucibleAnimations.CRUCIBLE_DOWNWARD, -1}, {"carian_piercer", PIERCER_CHARGE, -1},
                {"elemental_strike", ELEMENTAL_SPEW, 12}, {"elemental_slash", ELEMENTAL_SLASH, 11},
                {"lions_claw", LIONS_CLAW, 27}, {"sword_dance", SWORD_DANCE, 16}, {"spinning_slash", SPINNING_SLASH_1, 11}};
        for (Object[] s : skills) {
            String id = (String) s[0];
            int due = (int) s[2];
            // With fire, elemental_strike plays a different clip, so its expected clip is swapped.
            float[][] plain = run(id, Element.NONE, s[1]), fire = run(id, Element.FIRE, id.equals("elemental_strike") ? FLAMING_STRIKE_PART1 : s[1]);
            // Whatever the timing, fire must have left the mob below 20 health by the last tick.
            assertTrue(fire[44][0] < 20F, id);
            if (due < 0) continue;
            // first is the first tick where health, sounds or entities differ. It must equal due,
            // so the morph comes neither early nor late.
            int first = 0;
            while (first < 44 && Arrays.equals(plain[first], fire[first])) first++;
            assertEquals(due, first, id);
            // The mob ends lower than it stood just before the morph, so the morph itself did
            // damage.
            assertTrue(fire[44][0] < fire[due - 1][0], id);
            // Only vacuum slash and vortex change something in the plain run at the due tick; for
            // the other skills the plain branch is silent there.
            boolean plainEffect = id.equals("vacuum_slash") || id.equals("vortex");
            assertEquals(plainEffect, !Arrays.equals(plain[due], plain[due - 1]), id);
        }
    }

    /** Holds the trigger on the stamped skill for {@code hold} ticks; returns the tick at which the charge clip gave way. */
    private static int charge(String skill, int hold) {
        arm(skill, Element.NONE);
        V.setDown(true);
        tick(1);
        Object charging = anim();
        int t = 1;
        // t starts at 1 because one tick has already passed with the key down. The loop stops at
        // 40 ticks or when the clip changes.
        for (; t < 40 && anim() == charging; t++) {
            if (t == hold) V.setDown(false);
            tick(1);
        }
        V.setDown(false);
        // A hold of 40 or more is never released inside the loop; the key is let go after it in
        // any case.
        return t - 1;
    }

    private static int rings() { return player.getPersistentData().m_128451_("epicfight_poise:vortex_rings"); }

    /** Vortex fires at 8 ticks after an early release, by itself at full hold, rings by held time; piercer stages by held time. */
    @Test
    void chargedSkillsFollowTheHold() {
        // Released at 3, fires at 8. Released at 17, fires at once. Held at 99, the clip ends by
        // itself at 23, the full charge. Rings go 1, 2, 3.
        assertEquals(8, charge("vortex", 3));
        assertEquals(ArtAnimations.VORTEX_ATTACK, anim());
        assertEquals(1, rings());
        assertEquals(17, charge("vortex", 17));
        assertEquals(2, rings());
        assertEquals(23, charge("vortex", 99));
        assertEquals(ArtAnimations.VORTEX_ATTACK, anim());
        assertEquals(3, rings());
        int[] holds = {2, 5, 10, 99};
        for (int stage = 0; stage < holds.length; stage++) {
            // The piercer gives way at the held tick but no later than 16; holds 2, 5, 10 and 99
            // reach stages 0 to 3.
            assertEquals(Math.min(holds[stage], 16), charge("carian_piercer", holds[stage]));
            assertEquals(stage, piercerStageOf(anim()));
        }
    }

    /** The spew opens a 60-tick window in which an attack click or a basic attack casts the strike. */
    @Test
    void elementalStrikeFollowsTheSpew() {
        arm("elemental_strike", Element.NONE);
        cast();
        tick(20);
        // Sent 20 ticks into the spew, inside its 60-tick window.
        WeaponArtPacket.send(ArtInput.ATTACK_CLICK, 0);
        assertEquals(ELEMENTAL_STRIKE, anim());
        free();
        cast();
        tick(20);
        // The basic attack reports false while the strike clip starts in its place.
        assertFalse(patch().basicAttack());
        assertEquals(ELEMENTAL_STRIKE, anim());
        free();
        cast();
        // 61 ticks is past the window, so neither input casts and no clip plays.
        tick(61);
        WeaponArtPacket.send(ArtInput.ATTACK_CLICK, 0);
        patch().basicAttack();
        assertNull(anim());
    }

    /** Spinning slash plays part 2 when cast again inside its window, part 1 after it. */
    @Test
    void spinningSlashChains() {
        arm("spinning_slash", Element.NONE);
        cast();
        // The recast comes after 61 ticks, outside the first cast's window, so it plays part 1 and
        // opens a new window.
        tick(61);
        cast();
        assertEquals(SPINNING_SLASH_1, anim());
        free();
        // This cast is inside the window just opened, so it plays part 2.
        cast();
        assertEquals(SPINNING_SLASH_2, anim());
    }

    /** A skill-stamped weapon holds its skill in the ART slot only while held, and the art trigger casts it. */
    @Test
    void stampedSkillRidesTheArtSlot() {
        SkillContainer slot = patch().getSkill(ArtSkillSlot.ART);
        hold(weapon("test:greatsword", "greatsword"));
        tick(1);
        // A plain weapon leaves the ART slot empty.
        assertNull(slot.getSkill());
        player.setItemInHand(InteractionHand.MAIN_HAND, stamped("lions_claw", Element.NONE));
        tick(1);
        assertSame(SkillManager.getSkill("bks_weapon_arts:lions_claw"), slot.getSkill());
        // The trigger alone casts the slot's skill, without a cast() call.
        V.setDown(true);
        tick(1);
        assertEquals(LIONS_CLAW, anim());
    }

    /** A mob's vacuum contact casts its weapon's morph at what stands before it; a mob's brace cuts 40 % for 30 ticks. */
    @Test
    void npcVacuumAndBrace() {
        Zombie caster = mob(2), victim = mob(4), braced = mob(-3);
        caster.setItemInHand(InteractionHand.MAIN_HAND, stamped("vacuum_slash", Element.FIRE));
        // The contact alone casts the morph; 10 ticks are enough for it to land.
        NpcWeaponSkills.contact(caster, "VACUUM");
        tick(10);
        assertTrue(victim.getHealth() < victim.getMaxHealth());
        // The caster is not hurt by its own morph.
        assertEquals(caster.getMaxHealth(), caster.getHealth());
        StompTracker.onBraceReady(braced);
        braced.m_6469_(server.overworld().m_269111_().m_269425_(), 5F);
        // 5 damage less 40 % is 3.
        assertEquals(braced.getMaxHealth() - 3F, braced.getHealth(), 1e-4);
        // After 31 ticks the 30-tick brace is over and the full 5 lands: 3 + 5 = 8 below max.
        tick(31);
        braced.m_6469_(server.overworld().m_269111_().m_269425_(), 5F);
        assertEquals(braced.getMaxHealth() - 8F, braced.getHealth(), 1e-4);
    }
}
