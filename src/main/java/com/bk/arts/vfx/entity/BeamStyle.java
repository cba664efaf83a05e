package com.bk.arts.vfx.entity;

/** How a beam is drawn: a thin fast lance, or a wide torrent that charges first. */
public enum BeamStyle {
    LANCE, TORRENT
}
