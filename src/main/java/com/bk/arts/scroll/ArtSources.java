package com.bk.arts.scroll;

import java.util.List;

/** The order skill scrolls are offered in: the portable arts, then the weapon skills. */
public final class ArtSources {
    private static final List<String> ORDER = List.of(
            "bks_weapon_arts:ground_slam", "bks_weapon_arts:impaling_thrust",
            "bks_weapon_arts:vacuum_slash", "bks_weapon_arts:vortex",
            "bks_weapon_arts:way_of_crucible", "bks_weapon_arts:carian_piercer",
            "bks_weapon_arts:elemental_strike", "bks_weapon_arts:elemental_slash",
            "bks_weapon_arts:lions_claw", "bks_weapon_arts:sword_dance",
            "bks_weapon_arts:spinning_slash");

    private ArtSources() {}

    /** Scroll position of a skill id; unknown ids sort after every known one. */
    public static int indexOf(String skillId) {
        int index = ORDER.indexOf(skillId);
        return index < 0 ? ORDER.size() : index;
    }
}
