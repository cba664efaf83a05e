package com.bk.arts.vfx.effect;

import com.bk.arts.vfx.StaggerContext;
import com.bk.arts.vfx.VfxDensity;
import com.bk.arts.vfx.VfxPoise;
import com.bk.arts.vfx.entity.SpikeEntity;
import com.bk.arts.vfx.flight.FlightPacket;
import com.bk.arts.vfx.flight.FlightSpec;
import com.bk.arts.vfx.flight.School;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A row of spikes erupting from the ground and travelling forward as a wave,
 * parameterised by a {@link WaveVariant}.
 *
 * <p>The wave starts {@code standoff} blocks out from the origin, then walks
 * along the forward vector one row at a time, planting each row's spikes after
 * a {@code spikeDelay} and damaging every living entity it touches once.
 *
 * <p>Spike rise is interpolated from the variant's near rise to its far rise
 * along the wave. Each row can leave a smoking vent behind.
 */
public class TravellingWave implements TickingEffect {
    private static final double STEP = 1.0;

    private final ServerLevel level;
    private final LivingEntity caster;
    private final DamageSource damageSource;
    private final float damage;
    private final Vec3 origin;
    private final Vec3 forward;
    private final Vec3 side;
    private final int length;
    private final double halfWidth;
    private final BlockState spikeBlock;
    private final String spikeBlockId;
    private final WaveVariant variant;

    private final Set<LivingEntity> alreadyHit = new HashSet<>();

    /** Vents still puffing smoke where rows were planted. */
    private final List<Vent> vents = new ArrayList<>();

    /**
     * Rows that have been traced but not planted yet - each waits out its
     * {@link WaveVariant#spikeDelay() spike delay} before the spikes pop.
     */
    private final List<PendingSpikes> pending = new ArrayList<>();

    private int step;

    /**
     * How many rows the wavefront may advance - {@link WaveVariant#rowsPerTick()}
     * accumulated each tick, with the fraction carried over so a rate of 0.5
     * advances every other tick.
     */
    private double rowBudget;
    private final String reaction;

    public TravellingWave(ServerLevel level, LivingEntity caster, DamageSource damageSource, float damage, Vec3 origin, Vec3 forward, BlockState spikeBlock, WaveVariant variant) {
        this.level = level;
        this.caster = caster;
        // Captured once at construction, so every hit of this wave uses the same reaction whatever
        // the caster does afterwards.
        this.reaction = StaggerContext.capture(caster);
        this.damageSource = damageSource;
        this.damage = damage;
        this.forward = forward;
        // Perpendicular to forward in the horizontal plane, as (-z, 0, x): forward (0,0,1) gives
        // side (-1,0,0). Its length equals forward's horizontal length, so rank offsets scale with
        // it.
        this.side = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_);
        this.variant = variant;
        // Origin is pushed out by the standoff, so row 1 sits at standoff + rowStep. With standoff
        // 2 and rowStep 1.5, that is 3.5 blocks out.
        this.origin = origin.m_82549_(forward.m_82490_(variant.standoff()));
        this.length = variant.length();
        this.halfWidth = variant.width() / 2.0;
        this.spikeBlock = spikeBlock;
        this.spikeBlockId = variant.trail().spikeId();
    }

    @Override
    public boolean tick() {
        rowBudget += variant.rowsPerTick();
        // With length 0 the loop never runs, and the wave ends on its first tick. Budget left over
        // once all rows are traced is simply ignored.
        while (rowBudget >= 1.0 && step < length) {
            rowBudget -= 1.0;
            step++;
            double distance = step * STEP * variant.rowStep();
            Vec3 centre = origin.m_82549_(forward.m_82490_(distance));
            double groundY = groundLevelNear(centre);
            Vec3 at = new Vec3(centre.f_82479_, groundY, centre.f_82481_);

            openVents(at);
            // the spikes are planted once the row's delay runs out; damage lands now
            pending.add(new PendingSpikes(at, step, (float) step / length, variant.spikeDelay()));
            hit(at);
        }

        releasePending();
        smoke();
        // The effect only finishes once every row is traced, every pending row is planted and
        // every vent has burned out.
        return step >= length && vents.isEmpty() && pending.isEmpty();
    }

    private void releasePending() {
        Iterator<PendingSpikes> it = pending.iterator();
        while (it.hasNext()) {
            PendingSpikes row = it.next();
            // This runs after the tracing loop in the same tick, so a delay of 0 or 1 plants the
            // row on the tick it was queued. A delay of 3 plants it two ticks later.
            if (--row.ticksLeft <= 0) {
                spikes(row.at, row.progress);
                WaveSounds.travel(level, row.at, variant.soundStyle(), row.row, variant.travelEvery());
                it.remove();
            }
        }
    }

    /** A row waiting out its spike delay before the spikes pop. */
    private static final class PendingSpikes {
        final Vec3 at;
        final int row;
        final float progress;
        int ticksLeft;

        PendingSpikes(Vec3 at, int row, float progress, int delay) {
            this.at = at;
            this.row = row;
            this.progress = progress;
            this.ticksLeft = delay;
        }
    }

    /** Opens a smoking vent where a row is traced, if the variant smokes. */
    private void openVents(Vec3 at) {
        if (variant.smokeTicks() <= 0) return;
        vents.add(new Vent(at, variant.smokeTicks()));
    }

    private void smoke() {
        for (Vent vent : vents) {
            // A vent's first tick still has its full count, so it gets the opening puffs. Later
            // ticks get the per-tick count.
            int puffs = vent.ticksLeft == variant.smokeTicks()
                    ? variant.openingPuffs() : variant.puffsPerTick();
            for (int i = 0; i < puffs; i++) {
                double dx = (level.f_46441_.m_188500_() - 0.5) * 0.35;
                double dz = (level.f_46441_.m_188500_() - 0.5) * 0.35;
                VfxDensity.send(level, variant.trail().particle(),
                        vent.pos.f_82479_ + dx, vent.pos.f_82480_ + variant.spawnHeight(),
                        vent.pos.f_82481_ + dz, 0,
                        dx * 0.3, variant.riseSpeed(), dz * 0.3, 1.0);
            }
            variant.trail().dress(level, vent.pos.m_82520_(0, variant.spawnHeight(), 0));
            vent.ticksLeft--;
        }
        // Spent vents are removed after the loop, not inside the for-each, which would fail on
        // modification.
        vents.removeIf(v -> v.ticksLeft <= 0);
    }

    /** A puff-point sustaining its smoke for a few ticks after a row is traced. */
    private static final class Vent {
        final Vec3 pos;
        int ticksLeft;

        Vent(Vec3 pos, int ticks) {
            this.pos = pos;
            this.ticksLeft = ticks;
        }
    }

    private double groundLevelNear(Vec3 centre) {
        return Bursts.groundNear(level, centre);
    }

    /** Outer ranks of surge rows come out smaller. */
    private static final float[] RANK_SCALE = {1.0F, 0.857F, 0.714F};

    /** Counts planted rows; drives which rows surge, skip a rank and chip. */
    private int plantedRows;

    /**
     * Plants one row: a spike per rank on both sides of the centre line, with
     * debris. On a surging variant every fourth row also fires a surge, and
     * each row leaves out one rank, cycling with the row count.
     */
    private void spikes(Vec3 at, float progress) {
        // Counts plantings in release order, starting at 0. On a surging variant, rows 1, 5, 9 and
        // so on fire a surge.
        int row = plantedRows++;
        if (variant.surges() && row % 4 == 1) surges(at, progress, row);

        // Linear from near to far rise, for example near 2, far 6, progress 0.5 gives 4. surgeAt
        // uses the same formula so surges match the spikes.
        int rise = Math.round(variant.nearRise() + progress * (variant.farRise() - variant.nearRise()));
        int hold = variant.spikeHold();
        int sink = variant.spikeSink();
        BlockParticleOption debris = new BlockParticleOption(ParticleTypes.f_123794_, spikeBlock);
        // Yaw from forward: (0,0,1) gives 0 degrees and (1,0,0) gives -90.
        float facing = (float) Math.toDegrees(Math.atan2(-forward.f_82479_, forward.f_82481_));

        double[] rankX = variant.rankOffsets();
        float[] rankLean = variant.rankLeans();

        for (int side = -1; side <= 1; side += 2) {
            for (int i = 0; i < rankX.length; i++) {
                // surge rows leave one rank out, cycling with the row
                if (variant.surges() && i == row % rankX.length) continue;
            // An offset of 1.0 puts the spike on the wave's edge, and 0 puts it on the centre
            // line.
            Vec3 point = at.m_82549_(this.side.m_82490_(side * rankX[i] * halfWidth));
            float lean = side * rankLean[i];
            float size = (variant.sizeBase() + level.f_46441_.m_188501_() * variant.sizeSpread())
                    * (variant.surges() ? RANK_SCALE[Math.min(i, RANK_SCALE.length - 1)] : 1.0F);
            // surge stakes stand untilted; others get a random tilt
            float tilt = variant.surges() ? 0.0F : level.f_46441_.m_188501_() * 360.0F;
            float skew = (level.f_46441_.m_188501_() - 0.5F) * 2.0F * variant.skewRange();

            SpikeEntity spike = new SpikeEntity(level, point.f_82479_, point.f_82480_, point.f_82481_,
                    size, tilt, facing, lean, skew, rise, hold, sink);
            spike.setBlockId(spikeBlockId);
            if (variant.surges()) {
                spike.setNeedle(true);
                // surge stakes are needles, half buried
                spike.setBuried(0.5F);
            }
            level.m_7967_(spike);

            // chips fly only on every other row
            int chips = ((row & 1) == 0) ? variant.stoneChips() : 0;
            for (int p = 0; p < chips; p++) {
                double lateral = side * (0.08 + level.f_46441_.m_188500_() * 0.16);
                Vec3 pull = this.side.m_82490_(lateral)
                        .m_82549_(forward.m_82490_((level.f_46441_.m_188500_() - 0.5) * 0.16));
                VfxDensity.send(level, debris,
                        point.f_82479_, point.f_82480_ + 0.15 + level.f_46441_.m_188500_() * 0.5, point.f_82481_,
                        0, pull.f_82479_, 0.16 + level.f_46441_.m_188500_() * 0.16, pull.f_82481_, 1.0);
            }
            VfxDensity.send(level, debris, point.f_82479_, point.f_82480_ + 0.1, point.f_82481_,
                    variant.surges() ? 1 : 2, 0.25, 0.05, 0.25, 0.02);
            }
        }
    }

    /** Fires the surge for a surging row. */
    private void surges(Vec3 at, float progress, int row) {
        surgeAt(at, progress);
    }

    /**
     * Fires one surge flight of the trail's school from the ground near
     * {@code at}, rising as high as this row's spikes.
     */
    private void surgeAt(Vec3 at, float progress) {
        int rise = Math.round(variant.nearRise() + progress * (variant.farRise() - variant.nearRise()));
        FlightSpec irruption = switch (variant.trail()) {
            case FROST   -> FlightSpec.of(School.FROST, FlightSpec.Tier.MID, 1.35F, 0.2F, 0, 0.0F, 0, 0);
            case ENDER   -> FlightSpec.of(School.GRAVITY, FlightSpec.Tier.MID, 1.35F, 0.2F, 0, 0.0F, 0, 0);
            case WIND    -> FlightSpec.of(School.WIND, FlightSpec.Tier.MID, 1.35F, 0.2F, 0, 0.0F, 0, 0);
            case SCULK   -> FlightSpec.of(School.DARK, FlightSpec.Tier.MID, 1.35F, 0.2F, 0, 0.0F, 0, 0);
            case CRYSTAL -> FlightSpec.of(School.GLINT, FlightSpec.Tier.MID, 1.35F, 0.2F, 0, 0.0F, 0, 0);
            default      -> FlightSpec.fire(FlightSpec.Tier.MID, 1.35F, 0.2F, 0, 0.0F, 0, 0);
        };

        // placed on the ground near the row
        double y = Bursts.groundNear(level, at);
        FlightPacket.surge(level, irruption, new Vec3(at.f_82479_, y, at.f_82481_),
                forward, rise, variant.spikeHold(), variant.spikeSink(), variant.surgeScale());
    }

    private void hit(Vec3 at) {
        // Axis-aligned and square whatever the forward direction. It reaches half a block past the
        // half-width and from 1 below to 2.5 above the ground point.
        AABB box = new AABB(at.f_82479_ - halfWidth - 0.5, at.f_82480_ - 1.0, at.f_82481_ - halfWidth - 0.5, at.f_82479_ + halfWidth + 0.5, at.f_82480_ + 2.5, at.f_82481_ + halfWidth + 0.5);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, e -> e != caster && e.m_6084_() && !e.m_7307_(caster));
        for (LivingEntity target : targets) {
            // add returns false for entities already in the set, so each entity is damaged at most
            // once across all rows.
            if (alreadyHit.add(target)) {
                target.f_19802_ = 0;
                // The poise reaction follows only when this call returns true.
                if (target.m_6469_(damageSource, damage)) VfxPoise.effectHit(target, caster, damage, reaction, at);
            }
        }
    }


    public static BlockState deepslate() {
        return Blocks.f_152550_.m_49966_();
    }
}
