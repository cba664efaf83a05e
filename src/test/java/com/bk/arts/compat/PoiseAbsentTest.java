package com.bk.arts.compat;

import static com.bk.arts.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.art.CrucibleQuake;
import com.bk.arts.vfx.ArtEffects;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;

import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Poise &amp; Stance absent: its own JVM, the mod loaded without {@code epicfight_poise}. */
class PoiseAbsentTest {
    /** Art effects and the quake still hurt, but no class of the Poise &amp; Stance API is ever loaded (so nothing is billed). */
    @Test
    void effectHitsTouchNoPoiseApi() throws Exception {
        // No optional mods, so epicfight_poise stays absent.
        start();
        Zombie waved = mob(2), quaked = mob(-3);
        ArtEffects.schedule(player, "WAVE_OF_CINDERS", 1.0F, 2, 1.0);
        tick(30);
        // Turned to face the zombie three blocks behind for the quake.
        player.setYRot(180F);
        CrucibleQuake.erupt(EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class));
        assertTrue(waved.getHealth() < waved.getMaxHealth() && quaked.getHealth() < quaked.getMaxHealth());
        String loaded = (String) ManagementFactory.getPlatformMBeanServer().invoke(
                new ObjectName("com.sun.management:type=DiagnosticCommand"), "vmClassHierarchy",
                new Object[] {null}, new String[] {String[].class.getName()});
        // The positive check shows the listing covers the mod's own classes, so the absence check
        // below means something.
        assertTrue(loaded.contains("com.bk.arts.vfx.VfxPoise"));
        assertFalse(loaded.contains("com.epicfightaddon."));
    }
}
