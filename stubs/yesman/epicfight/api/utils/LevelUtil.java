// Stand-in for Epic Fight's yesman.epicfight.api.utils.LevelUtil (the real one cannot be had here).
package yesman.epicfight.api.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class LevelUtil {
    /** Host-only: the fractures made, in order. */
    public static final List<Fracture> FRACTURES = Collections.synchronizedList(new ArrayList<>());

    private LevelUtil() {}

    /**
     * Cracks the solid blocks in a disc of {@code radius} around {@code center} (the layer the centre lies in) and,
     * unless {@code noParticle}, kicks up their particles. The stand-in plays no sound and hurts no one whatever
     * the flags say. True if any block cracked.
     */
    public static boolean circleSlamFracture(@Nullable LivingEntity caster, Level level, Vec3 center, double radius,
                                             boolean noSound, boolean noParticle, boolean hurtEntities) {
        int reach = (int) Math.ceil(radius);
        int cracked = 0;
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                if (dx * dx + dz * dz > radius * radius) continue;
                BlockPos pos = BlockPos.m_274561_(center.f_82479_ + dx, center.f_82480_, center.f_82481_ + dz);
                BlockState state = level.m_8055_(pos);
                if (state.m_60795_()) continue;
                cracked++;
                if (!noParticle && level instanceof ServerLevel server) {
                    server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), center.f_82479_ + dx,
                            pos.m_123342_() + 1.0, center.f_82481_ + dz, 3, 0.2, 0.1, 0.2, 0.1);
                }
            }
        }
        if (cracked > 0) FRACTURES.add(new Fracture(level, center, radius, cracked));
        return cracked > 0;
    }

    /** Host-only: one fracture: where, how wide, how many blocks cracked. */
    public record Fracture(Level level, Vec3 center, double radius, int blocks) {}
}
