// Stand-in for Epic Fight's yesman.epicfight.api.utils.LevelUtil (the real one cannot be had here).
package yesman.epicfight.api.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LevelUtil {
    /** Host-only: the fractures made, in order. */
    public static final List<Fracture> FRACTURES = Collections.synchronizedList(new ArrayList<>());

    private LevelUtil() {}

    /**
     * Cracks the solid blocks in a disc of {@code radius} around {@code center} (the layer the centre lies in).
     * The stand-in makes no sound or particles and hurts no one whatever the flags say. True if any block cracked.
     */
    public static boolean circleSlamFracture(@Nullable LivingEntity caster, Level level, Vec3 center, double radius,
                                             boolean noSound, boolean noParticle, boolean hurtEntities) {
        int reach = (int) Math.ceil(radius);
        int cracked = 0;
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                if (dx * dx + dz * dz > radius * radius) continue;
                BlockPos pos = BlockPos.m_274561_(center.f_82479_ + dx, center.f_82480_, center.f_82481_ + dz);
                if (!level.m_8055_(pos).m_60795_()) cracked++;
            }
        }
        if (cracked > 0) FRACTURES.add(new Fracture(level, center, radius, cracked));
        return cracked > 0;
    }

    /** Host-only: one fracture: where, how wide, how many blocks cracked. */
    public record Fracture(Level level, Vec3 center, double radius, int blocks) {}
}
