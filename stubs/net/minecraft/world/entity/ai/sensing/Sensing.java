// Stand-in for Minecraft's net.minecraft.world.entity.ai.sensing.Sensing (the real one cannot be had here).
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** What a mob can see. */
public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** Eye to eye within 128 blocks, no collision shape between. */
    public boolean m_148306_(Entity target) {
        Vec3 from = new Vec3(mob.m_20185_(), mob.getEyeY(), mob.m_20189_());
        Vec3 to = new Vec3(target.m_20185_(), target.getEyeY(), target.m_20189_());
        if (from.m_82557_(to) > 128 * 128) return false;
        return mob.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, mob)).m_6662_() == HitResult.Type.MISS;
    }
}
