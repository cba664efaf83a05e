/*
 * Each test gets a new server and player from TestHost. The first test checks that the registries
 * hold the mod's items, entity types, recipe serializers, eleven skills and sample animation
 * clips. The second drives the Forge bus through TestHost.tick, which advances the client and then
 * the server each tick. It checks that a scheduled effect hurts a zombie only after a delay, that
 * a delayed aim capture keeps the yaw from its due tick, and that a braced mob takes reduced
 * damage.
 */
package com.bk.arts;

import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.art.ArtAnimations;
import com.bk.arts.art.CrucibleAnimations;
import com.bk.arts.art.MoonAnimations;
import com.bk.arts.art.StompTracker;
import com.bk.arts.art.WeaponSkillAnimations;
import com.bk.arts.vfx.ArtEffects;
import com.bk.arts.vfx.effect.AimLock;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.data.reloader.SkillManager;

/** Forge loads the mod and everything it sets out to register exists and answers. */
class StartupTest {
    @BeforeEach
    void start() {
        // Called before every test, so no test sees the server or player of the one before it.
        TestHost.start();
    }

    /**
     * Compares the whole "namespace:path" string, so the same path under another namespace does
     * not count.
     */
    private static boolean has(Iterable<ResourceLocation> keys, String path) {
        for (ResourceLocation k : keys) if (k.toString().equals("bks_weapon_arts:" + path)) return true;
        return false;
    }

    @Test
    void registersItemsEntitiesSerializersSkillsAndClips() {
        for (String item : List.of("field_guide", "art_scroll", "spectral_greatsword", "fire_essence", "velvet_essence")) {
            assertTrue(has(ForgeRegistries.ITEMS.getKeys(), item), item);
        }
        assertTrue(has(ForgeRegistries.ENTITY_TYPES.getKeys(), "surge"));
        assertTrue(has(ForgeRegistries.ENTITY_TYPES.getKeys(), "spike"));
        assertTrue(has(ForgeRegistries.RECIPE_SERIALIZERS.getKeys(), "essence_smithing"));
        assertTrue(has(ForgeRegistries.RECIPE_SERIALIZERS.getKeys(), "art_craft"));
        // Counts every skill in the mod's namespace, so adding or removing a skill changes this
        // expected total.
        assertEquals(11, SkillManager.getSkills(s -> "bks_weapon_arts".equals(s.getRegistryName().m_135827_())).size());
        for (AnimationManager.AnimationAccessor<?> clip : List.of(ArtAnimations.STOMP_BRACE, ArtAnimations.GS_STANCE_ATTACK1,
                ArtAnimations.KATANA_STANCE_ENTER, ArtAnimations.VORTEX_ATTACK, MoonAnimations.MOON_DEMISE,
                CrucibleAnimations.CRUCIBLE_RUSH, WeaponSkillAnimations.SPINNING_SLASH_2, WeaponSkillAnimations.piercerAttack(3))) {
            assertNotNull(clip);
            // Identity check: a lookup by the clip's name must return the very accessor the
            // constant holds.
            assertSame(clip, AnimationManager.byKey(clip.registryName().toString()));
        }
    }

    @Test
    void forgeBusHandlersAnswerTheirEvents() {
        // Two blocks in front of the player, who faces +z.
        Zombie zombie = TestHost.mob(2);
        // a server tick reaches ArtEffects: the scheduled effect plays on its due tick
        ArtEffects.schedule(TestHost.player, "WAVE_OF_CINDERS", 1.0F, 3, 1.0);
        TestHost.tick(2);
        // Two ticks are too early for the scheduled effect, so the zombie is still at full health;
        // thirty more let it land.
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        TestHost.tick(30);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());

        // a server tick reaches AimLock: a delayed capture holds the aim of its due tick
        AimLock.captureIn(TestHost.player, 2);
        TestHost.tick(3);
        // The capture fell due within the three ticks, so turning the player now leaves the held
        // yaw at its earlier 0.
        TestHost.player.setYRot(90F);
        assertEquals(0F, AimLock.yawOr(TestHost.player));

        // a hurt event reaches StompTracker: a braced mob takes 40 % less
        Zombie braced = TestHost.mob(-3);
        StompTracker.onBraceReady(braced);
        braced.m_6469_(TestHost.server.overworld().m_269111_().m_269425_(), 10F);
        // Ten damage less 40 % is 6, so health drops by exactly 6; the 1e-4 tolerance absorbs
        // float rounding.
        assertEquals(braced.getMaxHealth() - 6F, braced.getHealth(), 1e-4);
    }
}
