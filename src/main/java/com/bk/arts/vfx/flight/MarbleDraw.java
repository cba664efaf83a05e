package com.bk.arts.vfx.flight;

import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Client drawing of what a marble leaves behind when it goes. */
public final class MarbleDraw {
    private MarbleDraw() {}

    /** The marble's trail fading out along {@code history} (newest first) and a puff where it ended. */
    public static void ghost(FlightSpec spec, List<Vec3> history, Vec3 lastPos) {
        Level level = Flight.level();
        if (level == null || history.isEmpty()) return;
        Vec3 dir = history.size() > 1 ? history.get(0).m_82546_(history.get(1)) : new Vec3(0, 1, 0);
        Flight.trail(spec, history, dir.m_82556_() < 1e-6 ? new Vec3(0, 1, 0) : dir.m_82541_(), Vec3.f_82478_,
                true, 0, 0);
        Flight.puff(level, spec, lastPos, Math.max(3, Math.round(6 * spec.tier().weight * spec.size())),
                0.04 + 0.03 * spec.L());
    }
}
