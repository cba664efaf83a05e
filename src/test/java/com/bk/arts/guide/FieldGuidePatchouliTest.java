package com.bk.arts.guide;

import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.TestHost;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import vazkii.patchouli.api.PatchouliAPI;

class FieldGuidePatchouliTest {
    /** With Patchouli the guide opens the Patchouli book bks_weapon_arts:field_guide, not the written book. */
    @Test
    void opensPatchouliBook() {
        TestHost.start("patchouli");
        // Null means no written-book screen opened; the Patchouli book is checked by its id
        // instead.
        assertNull(FieldGuideTest.useGuide());
        assertEquals(new ResourceLocation("bks_weapon_arts", "field_guide"), PatchouliAPI.get().getOpenBookGui());
    }
}
