package com.bk.arts.vfx.entity;

/** The solid body a surge draws along its shape; {@link #NONE} draws only the shape. */
public enum SurgeBody {
    NONE, MARBLE, SOLID, COLLAPSING;

    /** The body with this ordinal; out of range gives {@link #NONE}. */
    public static SurgeBody byOrdinal(int ordinal) {
        SurgeBody[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : NONE;
    }
}
