// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter (the real one cannot be had here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Something that answers block states by position. */
public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    /** Ray cast through the blocks, stepping cell by cell; the first collision shape met stops it. */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        int ex = Mth.m_14107_(to.f_82479_), ey = Mth.m_14107_(to.f_82480_), ez = Mth.m_14107_(to.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        // Ray parameter at the next cell boundary per axis, and its step per cell.
        double tx = boundary(from.f_82479_, dx, x), ty = boundary(from.f_82480_, dy, y), tz = boundary(from.f_82481_, dz, z);
        double stepX = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double stepY = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double stepZ = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        for (int guard = 0; guard < 1024; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            AABB box = state.m_60812_(this, pos).at(x, y, z);
            Vec3 hit = box == null ? null : box.clip(from, to);
            if (hit != null) return new BlockHitResult(hit, false);
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) {
                if (tx > 1) break;
                x += sx;
                tx += stepX;
            } else if (ty <= tz) {
                if (ty > 1) break;
                y += sy;
                ty += stepY;
            } else {
                if (tz > 1) break;
                z += sz;
                tz += stepZ;
            }
        }
        return new BlockHitResult(to, true);
    }

    private static double boundary(double start, double delta, int cell) {
        if (delta == 0) return Double.MAX_VALUE;
        double edge = delta > 0 ? cell + 1 : cell;
        return (edge - start) / delta;
    }
}
