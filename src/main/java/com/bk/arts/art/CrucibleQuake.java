package com.bk.arts.art;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.vfx.Sfx;
import com.bk.arts.vfx.StaggerContext;
import com.bk.arts.vfx.effect.AimLock;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.network.EntityPairingPacketTypes;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPEntityPairingPacket;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Crucible quake: a widening cone of ground shards in front of the wielder, with ground
 * fractures, a pale ring, block debris, and a strike on grounded living targets inside the cone
 * (plus poise through an optional bridge). Server-side only; creative/spectator players, dying
 * targets and allies of the wielder are skipped.
 */
public final class CrucibleQuake {

    /** Cone length, its half width at the far end, and its half width at the near end. */
    private static final double LENGTH = 5.85;
    /**
     * The half width grows linearly from APEX_HALF_WIDTH at the wielder to END_HALF_WIDTH at
     * LENGTH. Halfway out, at 2.925, it is 2.28 + 1.62 × 0.5 = 3.09.
     */
    private static final double END_HALF_WIDTH = 3.9;
    private static final double APEX_HALF_WIDTH = 2.28;
    /** A target this far or more above its floor is airborne and not hit. */
    private static final double CLEARS_AT = 0.6;
    /**
     * At 1.0 the strike deals exactly the wielder's attack attribute.
     */
    private static final float DAMAGE_MULT = 1.0F;

    /** Multipliers passed to the optional poise bridge. */
    private static final double POISE_MULT = 1.5;
    private static final double STANCE_MULT = 1.5;

    /**
     * Each lookup runs once per class load. Its flag is set before the attempt, so a failed lookup
     * leaves the field null and is never retried.
     */
    private static EntityType<?> spikeType;
    private static boolean spikeLookupDone;
    private static Method weaponScaled;
    private static boolean poiseResolved;

    private static final int DUST_PALE = 13154202;
    private static final int STYLE_SHOCKWAVE = 0;
    private static EntityType<?> vfxType;
    private static boolean vfxLookupDone;

    private CrucibleQuake() {}

    /** Start cue: sounds, a white flash on the wielder and dust from the ground beneath. */
    public static void cue(LivingEntityPatch<?> patch) {
        LivingEntity self = patch.getOriginal();
        if (!(self.m_9236_() instanceof ServerLevel level)) return;
        Sfx.play(level, self.m_20185_(), self.m_20186_(), self.m_20189_(),
                EpicFightSounds.ENDURACNE.get(), self.m_5720_(), 1.0F, 1.0F);
        Sfx.play(level, self.m_20185_(), self.m_20186_(), self.m_20189_(),
                EpicFightSounds.SLAM_LIGHT.get(), SoundSource.BLOCKS, 0.4F, 0.8F);
        // Wielder flashes white for every client tracking it.
        SPEntityPairingPacket packet = new SPEntityPairingPacket(self.m_19879_(),
                EntityPairingPacketTypes.FLASH_WHITE);
        packet.getBuffer().writeInt(9);
        packet.getBuffer().writeInt(15);
        packet.getBuffer().writeInt(1);
        packet.getBuffer().writeBoolean(true);
        EpicFightNetworkManager.sendToAllPlayerTrackingThisEntity(packet, self);
        BlockPos below = self.m_20183_().m_7495_();
        BlockState ground = level.m_8055_(below);
        if (!ground.m_60795_()) {
            level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, ground), self.m_20185_(),
                    self.m_20186_() + 0.1, self.m_20189_(), 24, 0.7, 0.1, 0.7, 0.12);
        }
    }

    /** Eruption: scenery, ground fractures along the cone, then the strike. Server-side only. */
    public static void erupt(LivingEntityPatch<?> patch) {
        LivingEntity striker = patch.getOriginal();
        if (!(striker.m_9236_() instanceof ServerLevel level)) return;

        // Yaw 0 gives fwd (0, 0, 1) and side (1, 0, 0); both are horizontal unit vectors at right
        // angles.
        double yaw = Math.toRadians(patch.getYRot());
        Vec3 fwd = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        Vec3 side = new Vec3(fwd.f_82481_, 0.0, -fwd.f_82479_);
        Vec3 origin = striker.m_20182_();

        spawnScenery(level, origin, fwd, side);
        // Three fractures stepping outward; only the nearest one plays a sound.
        slamFracture(striker, 1.5, 1.4, 0.2F);
        // Volume 0 keeps this fracture silent. All three fractures aim by AimLock.lookOr rather
        // than this yaw, so they can point elsewhere than the cone when the two disagree.
        slamFracture(striker, 3.4, 2.0, 0.0F);
        slamFracture(striker, 5.2, 2.7, 0.0F);
        strikeCone(level, striker, origin, fwd, side);
    }

    /** The strike: one sweep over the cone, hitting each eligible grounded target once. */
    private static void strikeCone(ServerLevel level, LivingEntity striker,
                                   Vec3 origin, Vec3 fwd, Vec3 side) {
        // Coarse box around the cone; the exact cone test follows per target.
        AABB box = new AABB(origin, origin.m_82549_(fwd.m_82490_(LENGTH)))
                .m_82377_(4.9, 4.0, 4.9);
        // Players get a player damage source; every other striker gets a mob source credited to
        // it.
        DamageSource src = striker instanceof Player p
                ? level.m_269111_().m_269075_(p)
                : level.m_269111_().m_269333_(striker);

        // The 4.9 horizontal inflation covers the 3.9 end half width plus a target half width of
        // up to 1.0.
        for (LivingEntity t : level.m_45976_(LivingEntity.class, box)) {
            if (t == striker || t.m_21224_() || !t.m_5789_() || t.m_7307_(striker)) continue;
            if (t instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;
            var tp = EpicFightCapabilities.getEntityPatch(t, LivingEntityPatch.class);
            // A target whose Epic Fight state would take no damage from this source is skipped
            // before any geometry, so it gets neither damage nor poise.
            if (tp != null && !tp.getEntityState().attackResult(src).dealtDamage()) continue;

            // along is the offset projected onto fwd, across onto side. pad is half the target's
            // width, so a target overlapping an edge still counts. The wedge is clamped to 0..1,
            // so targets up to 0.25 behind use the apex width and those past the tip use the end
            // width. For example, along 2.925 with width 0.6 gives wMax 3.09 + 0.3 = 3.39.
            Vec3 rel = t.m_20182_().m_82546_(origin);
            double along = rel.f_82479_ * fwd.f_82479_ + rel.f_82481_ * fwd.f_82481_;
            double pad = t.m_20205_() * 0.5;
            if (along < -0.25 || along > LENGTH + pad) continue;
            double wedge = Mth.m_14008_(along, 0.0, LENGTH) / LENGTH;
            double wMax = APEX_HALF_WIDTH + (END_HALF_WIDTH - APEX_HALF_WIDTH) * wedge + pad;
            double across = Math.abs(rel.f_82479_ * side.f_82479_ + rel.f_82481_ * side.f_82481_);
            if (across > wMax) continue;
            // Only grounded targets are hit: no floor within reach, or standing clear of it, means no hit.
            double tfloor = floorYBelow(level, t.m_20185_(), t.m_20186_(), t.m_20189_(), 3);
            if (Double.isNaN(tfloor) || t.m_20186_() - tfloor >= CLEARS_AT) continue;
            // A mob striker only hits what it can see.
            if (striker instanceof Mob mob && !mob.m_21574_().m_148306_(t)) continue;
            strike(level, striker, t, src);
        }
    }

    private static void strike(ServerLevel level, LivingEntity striker, LivingEntity t, DamageSource src) {
        float dmg = (float) striker.m_21133_(Attributes.f_22281_) * DAMAGE_MULT;
        int invul = t.f_19802_;
        t.f_19802_ = 0; // let the hit land regardless of recent invulnerability, then restore it
        Vec3 v = t.m_20184_();
        boolean hurtMarked = t.f_19864_;
        t.m_6469_(src, dmg);
        // Restoring the saved value also discards whatever window this hit set, so the target is
        // as open to a following hit as before.
        t.f_19802_ = invul;
        t.m_20256_(v);
        t.f_19864_ = hurtMarked; // the hit leaves the target's motion untouched
        // Poise is applied whether or not the hurt call reports damage.
        chip(t, striker);
    }

    /** Poise through the optional bridge, resolved by reflection on first use. */
    private static void chip(LivingEntity target, LivingEntity attacker) {
        if (!com.bk.arts.vfx.VfxPoise.isLoaded()) return;
        // Set before the lookup, so a missing class or method is looked up once and then stays
        // null.
        if (!poiseResolved) {
            poiseResolved = true;
            try {
                Class<?> ep = Class.forName("com.epicfightaddon.api.ExternalHitPoise");
                weaponScaled = ep.getMethod("weaponScaled", LivingEntity.class, LivingEntity.class, double.class, double.class);
            } catch (Throwable t) {
                weaponScaled = null;
            }
        }
        if (weaponScaled == null) return;
        try {
            // Staging sits inside the try, so a failure there also disables the bridge. It runs
            // before the invoke, so the knockdown context is in place when the bridge runs.
            StaggerContext.stage(target, attacker, "knockdown", attacker.m_20182_());
            weaponScaled.invoke(null, target, attacker, POISE_MULT, STANCE_MULT);
        } catch (Throwable t) {
            weaponScaled = null;
            BKWeaponArts.LOGGER.warn("Poise bridge call failed; the quake pays no poise this session.", t);
        }
    }

    /** The cone's scenery: sounds, a pale ring, debris, rows of shards and block dust. */
    private static void spawnScenery(ServerLevel level, Vec3 origin, Vec3 fwd, Vec3 side) {
        RandomSource rng = level.f_46441_;
        Sfx.play(level, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2F, 1.0F);
        Sfx.play(level, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                SoundEvents.f_144108_, SoundSource.PLAYERS, 1.4F, 0.55F);

        // Pale ring centred a little ahead of the caster.
        spawnRing(level, origin.m_82549_(fwd.m_82490_(1.755)),
                0.5F, 5.85F, 1.8F, DUST_PALE, 11);

        shatterFan(level, origin, fwd, side, rng);

        // Rows of shards across the cone, wider and larger further out.
        final int RINGS = 5;
        // Rows sit at d = 0.2, 0.4 … 1.0, that is 1.17 to 5.85 ahead. The nearest row's half width
        // of 2.604 gives round(5.79) = 6 shards and the farthest row's 3.9 gives round(8.67) = 9,
        // about 0.9 apart.
        for (int ring = 0; ring < RINGS; ring++) {
            double d = (double) (ring + 1) / RINGS;
            double along = LENGTH * d;
            double half = APEX_HALF_WIDTH + (END_HALF_WIDTH - APEX_HALF_WIDTH) * d;
            // At least two shards per row, so the spread below divides by lateralN − 1 ≥ 1.
            int lateralN = Math.max(2, (int) Math.round(half * 2.0 / 0.9));
            for (int l = 0; l < lateralN; l++) {
                double s = (lateralN == 1) ? 0.0 : ((double) l / (lateralN - 1)) * 2.0 - 1.0; // -1..1
                // Slight radial jitter so a row isn't ruler-straight.
                double rWobble = (rng.m_188500_() - 0.5) * 0.35;
                Vec3 pc = origin.m_82549_(fwd.m_82490_(along + rWobble)).m_82549_(side.m_82490_(s * half));
                // Probed from the caster's height, not the shard's. A spot with no shape within
                // four blocks below origin Y + 0.5 gets no shard, and a solid block at that height
                // yields its own top.
                double py = floorYBelow(level, pc.f_82479_, origin.f_82480_ + 0.5, pc.f_82481_, 3);
                if (Double.isNaN(py)) continue;

                // A row factor from 0.95 (first row) to 1.35 (last) times a random 0.85–1.15, so
                // sizes run from about 0.81 to 1.55.
                float size = (float) ((0.85 + 0.5 * d) * (0.85 + rng.m_188501_() * 0.3));
                // atan2(−dx, dz) follows the same convention as fwd, so a shard straight ahead
                // gets the wielder's yaw as its facing.
                float azim = (float) Math.toDegrees(Math.atan2(-(pc.f_82479_ - origin.f_82479_),
                        pc.f_82481_ - origin.f_82481_));
                // Pitch rises from 14.4 at the first row to 32 at the last.
                float pitch = (float) (10.0 + d * 22.0);
                float roll = rng.m_188501_() * 360.0F;
                float leanZ = (rng.m_188501_() - 0.5F) * 20.0F;
                // Rise grows and hold shrinks by one per row, so rise + hold stays 12 on every
                // row.
                spawnShard(level, pc.f_82479_, py, pc.f_82481_, size, roll, azim, pitch, leanZ,
                        2 + ring, 10 - ring, 6);
            }

            // Block dust along the row's centre.
            Vec3 sc = origin.m_82549_(fwd.m_82490_(along));
            double gy = floorYBelow(level, sc.f_82479_, origin.f_82480_ + 0.5, sc.f_82481_, 3);
            // The dust spread scales with the row's half width.
            if (!Double.isNaN(gy)) {
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_152550_.m_49966_()),
                        sc.f_82479_, gy + 0.4, sc.f_82481_, 8, half * 0.45, 0.25, half * 0.45, 0.08);
            }
        }
    }

    /** Spawns one er_animations spike shard, configured through its NBT tags. */
    private static void spawnShard(ServerLevel level, double x, double y, double z,
                                   float size, float roll, float azim, float pitch, float leanZ,
                                   int rise, int hold, int sink) {
        if (!spikeLookupDone) {
            spikeLookupDone = true;
            ResourceLocation id = new ResourceLocation("er_animations", "spike");
            if (ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
                spikeType = ForgeRegistries.ENTITY_TYPES.getValue(id);
            } else {
                BKWeaponArts.LOGGER.info("er_animations spike entity absent; crucible quake runs particles-only.");
            }
        }
        if (spikeType == null) return;
        Entity e = spikeType.m_20615_(level);
        if (e == null) return;
        // Starts from the entity's own saved tag, so keys not set here keep their defaults when
        // the tag is loaded back.
        CompoundTag t = e.m_20240_(new CompoundTag());
        t.m_128350_("Size", size);
        t.m_128350_("Tilt", roll);
        t.m_128350_("Facing", azim);
        t.m_128350_("Lean", pitch);
        t.m_128350_("Skew", leanZ);
        t.m_128405_("Rise", rise);
        t.m_128405_("Hold", hold);
        t.m_128405_("Sink", sink);
        t.m_128359_("Block", "minecraft:deepslate");
        t.m_128379_("Slender", false);
        e.m_20258_(t);
        // Position is set after the load, so any position carried in the tag cannot override it.
        e.m_6034_(x, y, z);
        level.m_7967_(e);
    }

    /**
     * Ring over er_animations' vfx entity (Style 0 = shockwave): a flat expanding circle.
     * Does nothing if the entity type is absent.
     */
    private static void spawnRing(ServerLevel level, Vec3 at, float from, float to, float extent,
                                  int color, int lifetime) {
        // Unlike the spike lookup, absence here is not logged.
        if (!vfxLookupDone) {
            vfxLookupDone = true;
            ResourceLocation id = new ResourceLocation("er_animations", "vfx");
            if (ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
                vfxType = ForgeRegistries.ENTITY_TYPES.getValue(id);
            }
        }
        if (vfxType == null) return;
        Entity e = vfxType.m_20615_(level);
        if (e == null) return;
        CompoundTag t = e.m_20240_(new CompoundTag());
        t.m_128405_("Style", STYLE_SHOCKWAVE);
        t.m_128405_("Color", color);
        t.m_128405_("ColorTo", color);
        t.m_128350_("From", from);
        t.m_128350_("To", to);
        t.m_128350_("Extent", extent);
        t.m_128405_("Lifetime", lifetime);
        e.m_20258_(t);
        double gy = floorYBelow(level, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, 3);
        // With no floor found the ring stays at the given height; otherwise it sits 0.05 above the
        // floor.
        e.m_6034_(at.f_82479_, Double.isNaN(gy) ? at.f_82480_ : gy + 0.05, at.f_82481_);
        level.m_7967_(e);
    }

    /** Ground crack three blocks ahead of the entity, with a quiet slam sound. */
    public static void groundShatter(LivingEntityPatch<?> patch) {
        slamFracture(patch.getOriginal(), 3.0, 1.2, 0.12F);
    }

    /** Fractures the ground in a circle a given distance ahead; plays a slam sound when volume is positive. */
    private static void slamFracture(LivingEntity e, double forward, double radius, float volume) {
        Vec3 look = AimLock.lookOr(e);
        // The look is flattened to the horizontal. When it is near vertical, the length check
        // leaves it unnormalised and near zero, so the fracture lands close to the entity's own
        // column.
        Vec3 fwd = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (fwd.m_82556_() > 1.0E-4) fwd = fwd.m_82541_();
        // Coordinates round to whole numbers, and Y is half a block below the feet. For example, x
        // 10.3 facing +X with forward 3 gives 13.3, which rounds to 13.
        Vec3 pos = new Vec3(Math.round(e.m_20185_() + fwd.f_82479_ * forward),
                e.m_20186_() - 0.5, Math.round(e.m_20189_() + fwd.f_82481_ * forward));
        LevelUtil.circleSlamFracture(e, e.m_9236_(), pos, radius, true, true, false);
        // The negated test also returns for a NaN volume.
        if (!(volume > 0.0F)) return;
        Sfx.play(e.m_9236_(), pos.f_82479_, pos.f_82480_, pos.f_82481_,
                EpicFightSounds.SLAM_LIGHT.get(), SoundSource.BLOCKS, volume, 1.0F);
    }

    /** Block debris kicked outward from the origin at random spots across the cone. */
    private static void shatterFan(ServerLevel level, Vec3 origin, Vec3 fwd, Vec3 side, RandomSource rng) {
        for (int i = 0; i < 22; i++) {
            double d = rng.m_188500_();
            // along spans 0.6 to LENGTH; the 0.9 factor keeps debris inside the cone's edges.
            double along = 0.6 + d * (LENGTH - 0.6);
            double wMax = (APEX_HALF_WIDTH + (END_HALF_WIDTH - APEX_HALF_WIDTH) * (along / LENGTH)) * 0.9;
            double s = (rng.m_188500_() * 2.0 - 1.0) * wMax;
            Vec3 pc = origin.m_82549_(fwd.m_82490_(along)).m_82549_(side.m_82490_(s));
            double py = floorYBelow(level, pc.f_82479_, origin.f_82480_ + 0.5, pc.f_82481_, 3);
            if (Double.isNaN(py)) continue;
            // py − 0.5 picks the block whose shape top is at py, e.g. the slab in block 63 for py
            // 63.5.
            BlockPos sup = BlockPos.m_274561_(pc.f_82479_, py - 0.5, pc.f_82481_);
            BlockState bs = level.m_8055_(sup);
            if (bs.m_60795_()) continue;
            BlockParticleOption data = new BlockParticleOption(ParticleTypes.f_123794_, level.m_8055_(sup));
            double dx = pc.f_82479_ - origin.f_82479_, dz = pc.f_82481_ - origin.f_82481_;
            // The 0.001 floor keeps the division defined if a spot falls on the origin.
            double len = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
            dx /= len;
            dz /= len;
            // With count 0 the three offsets become the particle's motion, scaled by the last
            // argument, so each piece flies outward and up.
            for (int p = 0; p < 3; p++) {
                level.m_8767_(data, pc.f_82479_, py + 0.2, pc.f_82481_,
                        0, dx * 0.4 * (0.5 + rng.m_188500_()), 0.4 * (0.8 + rng.m_188500_()), dz * 0.4 * (0.5 + rng.m_188500_()), 1.0);
            }
        }
    }

    /**
     * Top of the first collision shape found scanning down from refY, at most maxDepth blocks
     * below the starting block; NaN if none is found.
     */
    private static double floorYBelow(ServerLevel level, double x, double refY, double z, int maxDepth) {
        // The start block holds refY nudged up by 0.001, and a shape in it counts even if its top
        // lies above refY. maxDepth 3 checks four blocks: for refY 64.2 that is 64 down to 61.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(
                Mth.m_14107_(x), Mth.m_14107_(refY + 0.001), Mth.m_14107_(z));
        for (int i = 0; i <= maxDepth; i++) {
            VoxelShape shape = level.m_8055_(p).m_60812_(level, p);
            if (!shape.m_83281_()) {
                // The block's Y plus the shape's top, so a bottom slab in block 63 gives 63.5.
                return p.m_123342_() + shape.m_83297_(Direction.Axis.Y);
            }
            p.m_122184_(0, -1, 0);
        }
        return Double.NaN;
    }
}
