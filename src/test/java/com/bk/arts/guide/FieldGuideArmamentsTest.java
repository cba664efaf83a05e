package com.bk.arts.guide;

import static org.junit.jupiter.api.Assertions.*;

import com.bk.arts.TestHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FieldGuideArmamentsTest {
    /** With er_animations the written book carries the 18 armaments pages instead of the standalone one. */
    @Test
    void armamentsPagesWithErAnimations() {
        TestHost.start("er_animations");
        List<String> expected = new ArrayList<>(List.of("introduction"));
        // Pages 1 to 18 stand between introduction and skills, in place of the single standalone
        // page.
        for (int page = 1; page <= 18; page++) expected.add("armaments.page_" + page);
        expected.add("skills");
        assertEquals(expected, FieldGuideTest.useGuide());
    }
}
