package com.bk.arts.art;

import yesman.epicfight.world.capabilities.item.Style;

/** Epic Fight styles added by the mod; registered with {@code Style.ENUM_MANAGER} by the start class. */
public enum ArtStyles implements Style {
    /** Reported while the wielder holds an art stance: the stance combos and motions apply. */
    STANCE;

    private final int id;

    ArtStyles() {
        this.id = Style.ENUM_MANAGER.assign(this);
    }

    @Override
    public int universalOrdinal() { return id; }

    /** A stance holds the weapon in both hands. */
    @Override
    public boolean canUseOffhand() { return false; }
}
