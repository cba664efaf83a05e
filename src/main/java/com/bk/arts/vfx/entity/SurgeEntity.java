package com.bk.arts.vfx.entity;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.config.ArtConfig;
import com.bk.arts.vfx.StaggerContext;
import com.bk.arts.vfx.VfxPoise;
import com.bk.arts.vfx.effect.Bursts;
import com.bk.arts.vfx.flight.Flight;
import com.bk.arts.vfx.flight.FlightSpec;
import com.bk.arts.vfx.flight.MarbleDraw;
import com.bk.arts.vfx.flight.School;
import com.bk.arts.vfx.registry.WAEntities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A travelling VFX arc: a shape drawn in particles (optionally with a solid
 * body or a marble flight) that moves each tick, optionally hugging the
 * ground, and damages living entities its leading edge sweeps through.
 */
public class SurgeEntity extends Projectile {

    // ── Synced ──────────────────────────────────────────────────────────

    private static final EntityDataAccessor<Byte>    SHAPE      = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Byte>    PALETTE    = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Byte>    VERTICAL   = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Float>   R_FROM     = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   R_TO       = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   SPAN       = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> LIFETIME   = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Byte>    GROUNDED   = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135027_);
    /** Roll about the flight line, in degrees. */
    private static final EntityDataAccessor<Float>   ROLL       = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    /** Roll added per tick, in degrees. */
    private static final EntityDataAccessor<Float>   SPIN       = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    /** A solid {@link SurgeBody} drawn along the shape. */
    private static final EntityDataAccessor<Byte>    BODY       = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135027_);
    /** RGB tint applied to the solid body. */
    private static final EntityDataAccessor<Integer> COLOR      = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135028_);
    /** Body size at birth and at death; the client lerps between them by age. */
    private static final EntityDataAccessor<Float>   BODY_FROM  = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   BODY_TO    = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    // — Marble flight, packed from a FlightSpec so the client can rebuild it.
    private static final EntityDataAccessor<Byte>    FLIGHT_SCHOOL  = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Byte>    FLIGHT_TIER    = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Float>   FLIGHT_L       = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   FLIGHT_RW      = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> FLIGHT_RIBBON  = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float>   FLIGHT_TRAIL   = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Byte>    FLIGHT_FIGURE  = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Float>   FLIGHT_TILT    = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    // Orbiting satellites: count (0-8); SAT_R/L/SPIN are their radius, size and spin.
    private static final EntityDataAccessor<Byte>    FLIGHT_SATS    = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Float>   SAT_R = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   SAT_L = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   SAT_SPIN = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    // roll, section x, streak/fire flags, size
    private static final EntityDataAccessor<Float>   FLIGHT_ROLL  = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   FLIGHT_SX    = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Byte>    FLIGHT_STREAK = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Float>   FLIGHT_SIZE  = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);

    // — Sway: a travelling projectile weaves around its flight line. Four
    // amplitudes (orbit/wobble/slither/lob) + FLY + PHASE, read on both sides.
    private static final EntityDataAccessor<Float>   SWAY_ORBIT  = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   SWAY_WOBBLE = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   SWAY_SLITHER = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float>   SWAY_LOB    = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> SWAY_FLY    = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SWAY_PHASE  = SynchedEntityData.m_135353_(SurgeEntity.class, EntityDataSerializers.f_135028_);
    private Vec3 swayLast = Vec3.f_82478_; // last sample's offset, so displacement bends the path without accumulating

    /** Past head positions for the flight trail, newest first. Client-side only. */
    private final ArrayDeque<Vec3> flightHist = new ArrayDeque<>();
    private int flightTick;

    // ── Server ──────────────────────────────────────────────────────────
    private int age;
    private float damage;
    private boolean pierce = true;
    private final Set<Entity> pierced = Collections.newSetFromMap(new IdentityHashMap<>());
    private Consumer<Vec3> onImpact;
    private Consumer<Vec3> onTravel;
    private boolean spent;

    public SurgeEntity(EntityType<? extends SurgeEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    // ── Construction ────────────────────────────────────────────────────

    public static SurgeEntity of(Level level, Vec3 at, SurgeShape shape, SurgePalette palette) {
        SurgeEntity s = new SurgeEntity(WAEntities.SURGE.get(), level);
        s.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        s.f_19804_.m_135381_(SHAPE, (byte) shape.ordinal());
        s.f_19804_.m_135381_(PALETTE, (byte) palette.ordinal());
        return s;
    }

    public SurgeEntity heading(Vec3 direction, float speed) {
        m_20256_(direction.m_82541_().m_82490_(speed));
        return this;
    }

    /**
     * Heading from yaw/pitch in degrees. Facing is
     * {@code (-sin y·cos p, -sin p, cos y·cos p)}.
     */
    public SurgeEntity heading(float yawDegrees, float pitchDegrees, float speed) {
        float yaw = yawDegrees * (float) (Math.PI / 180.0);
        float pitch = pitchDegrees * (float) (Math.PI / 180.0);
        float cosPitch = Mth.m_14089_(pitch);
        Vec3 facing = new Vec3(
                -Mth.m_14031_(yaw) * cosPitch,
                -Mth.m_14031_(pitch),
                 Mth.m_14089_(yaw) * cosPitch);
        return heading(facing, speed);
    }

    public SurgeEntity radius(float from, float to) {
        this.f_19804_.m_135381_(R_FROM, from);
        this.f_19804_.m_135381_(R_TO, to);
        return this;
    }

    /** Sweep width, in radians. */
    public SurgeEntity span(float radians) {
        this.f_19804_.m_135381_(SPAN, radians);
        return this;
    }

    /** Orient the sweep to stand up rather than lie flat. */
    public SurgeEntity vertical() {
        this.f_19804_.m_135381_(VERTICAL, (byte) 1);
        return this;
    }

    /** Roll the sweep about its flight line. */
    public SurgeEntity roll(float degrees) {
        this.f_19804_.m_135381_(ROLL, degrees);
        return this;
    }

    /** Roll added each tick. */
    public SurgeEntity spin(float degreesPerTick) {
        this.f_19804_.m_135381_(SPIN, degreesPerTick);
        return this;
    }

    /** Draw a solid body along the shape, tinted, growing from one size to another. */
    public SurgeEntity body(SurgeBody body, int rgb, float startSize, float endSize) {
        this.f_19804_.m_135381_(BODY, (byte) body.ordinal());
        this.f_19804_.m_135381_(COLOR, rgb);
        this.f_19804_.m_135381_(BODY_FROM, startSize);
        this.f_19804_.m_135381_(BODY_TO, endSize);
        return this;
    }

    public SurgeEntity body(SurgeBody body, int rgb, float size) {
        return body(body, rgb, size, size);
    }

    /**
     * Fly a marble described by a {@link FlightSpec}: the body becomes
     * {@link SurgeBody#MARBLE}, the hit radius is sized from the spec, and the
     * spec is packed into synced data for the client.
     */
    public SurgeEntity flight(FlightSpec spec) {
        this.f_19804_.m_135381_(BODY, (byte) SurgeBody.MARBLE.ordinal());
        this.f_19804_.m_135381_(COLOR, spec.school().stops[4]);   // the school's fifth stop tints the head
        this.f_19804_.m_135381_(BODY_FROM, spec.bodyL());
        this.f_19804_.m_135381_(BODY_TO, spec.bodyL());
        // hit radius: blades get a wider one than round heads
        float hit = spec.isBlade()
                ? Math.max(0.4f, spec.bodyL() * 0.45f)
                : Math.max(0.3f, spec.bodyL() * 0.32f + 0.12f);
        this.f_19804_.m_135381_(R_FROM, hit);
        this.f_19804_.m_135381_(R_TO, hit);
        this.f_19804_.m_135381_(FLIGHT_SCHOOL, (byte) spec.school().ordinal());
        this.f_19804_.m_135381_(FLIGHT_TIER, (byte) spec.tier().ordinal());
        this.f_19804_.m_135381_(FLIGHT_L, spec.L());
        this.f_19804_.m_135381_(FLIGHT_RW, spec.rw());
        this.f_19804_.m_135381_(FLIGHT_RIBBON, spec.ribbon());
        this.f_19804_.m_135381_(FLIGHT_TRAIL, spec.trail());
        this.f_19804_.m_135381_(FLIGHT_FIGURE, (byte) spec.figure().ordinal());
        this.f_19804_.m_135381_(FLIGHT_TILT, spec.tilt());
        this.f_19804_.m_135381_(FLIGHT_ROLL,   spec.roll());
        this.f_19804_.m_135381_(FLIGHT_SX,     spec.sx());
        this.f_19804_.m_135381_(FLIGHT_STREAK, (byte) ((spec.streak() ? 1 : 0) | (spec.fxFire() ? 2 : 0)));
        this.f_19804_.m_135381_(FLIGHT_SIZE,   spec.size());
        return this;
    }

    /** Weave around the flight line. Four amplitudes (orbit/wobble/slither/lob)
     *  + {@code fly} (ticks over which the lob rises and falls) + per-instance
     *  {@code phase}. Synced, so both sides compute the same offset. */
    public SurgeEntity sway(float orbit, float wobble, float slither, float lob, int fly, int phase) {
        this.f_19804_.m_135381_(SWAY_ORBIT, orbit);
        this.f_19804_.m_135381_(SWAY_WOBBLE, wobble);
        this.f_19804_.m_135381_(SWAY_SLITHER, slither);
        this.f_19804_.m_135381_(SWAY_LOB, lob);
        this.f_19804_.m_135381_(SWAY_FLY, Math.max(1, fly));
        this.f_19804_.m_135381_(SWAY_PHASE, phase);
        return this;
    }

    /** Sway offset from the straight flight line at tick {@code t}. */
    private Vec3 swayAt(int t) {
        float orbit = this.f_19804_.m_135370_(SWAY_ORBIT), wobble = this.f_19804_.m_135370_(SWAY_WOBBLE);
        float slither = this.f_19804_.m_135370_(SWAY_SLITHER), lob = this.f_19804_.m_135370_(SWAY_LOB);
        if (orbit == 0 && wobble == 0 && slither == 0 && lob == 0) return Vec3.f_82478_;
        int k = this.f_19804_.m_135370_(SWAY_PHASE);
        Vec3 d = this.m_20184_();
        Vec3 ex = d.m_82556_() < 1e-8 ? new Vec3(1, 0, 0) : d.m_82541_();   // flight
        Vec3 up = Math.abs(ex.f_82480_) > 0.95 ? new Vec3(0, 0, 1) : new Vec3(0, 1, 0);
        Vec3 ez = ex.m_82537_(up).m_82541_();                               // orbit axis
        Vec3 ey = ez.m_82537_(ex);                                          // side axis ⟂ flight
        Vec3 off = Vec3.f_82478_;
        if (orbit != 0) { double a = t * 0.18 + k * Math.PI; off = off.m_82549_(ey.m_82490_(Math.sin(a) * orbit)).m_82549_(ez.m_82490_(Math.cos(a) * orbit)); }
        if (wobble != 0) off = off.m_82549_(ey.m_82490_(Math.sin(t * 0.31 + k * 2.1) * wobble))
                                  .m_82549_(ez.m_82490_(Math.cos(t * 0.23 + k * 1.3) * wobble));
        if (slither != 0) {
            Vec3 side = new Vec3(-ex.f_82481_, 0, ex.f_82479_);
            if (side.m_82556_() > 1e-8) side = side.m_82541_();
            off = off.m_82520_(0, 0.04 * Math.abs(Math.sin(t * 0.5)), 0)
                     .m_82549_(side.m_82490_(Math.sin(t * 0.28 + k) * slither));
        }
        if (lob != 0) {                                                     // arc up toward halfway, back to level
            double tau = Math.max(0, Math.min(1, t / (double) this.f_19804_.m_135370_(SWAY_FLY)));
            off = off.m_82520_(0, 4.0f * lob * tau * (1 - tau), 0);
        }
        return off;
    }

    public SurgeEntity satellites(int n) {
        this.f_19804_.m_135381_(FLIGHT_SATS, (byte) Math.max(0, Math.min(8, n)));
        return this;
    }

    public SurgeEntity satellites(int n, float r, float l, float spin) {
        satellites(n);
        this.f_19804_.m_135381_(SAT_R, r);
        this.f_19804_.m_135381_(SAT_L, l);
        this.f_19804_.m_135381_(SAT_SPIN, spin);
        return this;
    }
    public int   satelliteCount()  { return this.f_19804_.m_135370_(FLIGHT_SATS); }
    public float satelliteRadius() { return this.f_19804_.m_135370_(SAT_R); }
    public float satelliteSize()   { return this.f_19804_.m_135370_(SAT_L); }
    public float satelliteSpin()   { return this.f_19804_.m_135370_(SAT_SPIN); }
    public int swayPhase() { return this.f_19804_.m_135370_(SWAY_PHASE); }

    public float flightRoll()   { return this.f_19804_.m_135370_(FLIGHT_ROLL); }
    public float flightSx()     { return this.f_19804_.m_135370_(FLIGHT_SX); }
    public boolean flightStreak() { return (this.f_19804_.m_135370_(FLIGHT_STREAK) & 1) != 0; }

    /** Reconstruct the FlightSpec from the synced fields. */
    public FlightSpec flightSpec() {
        return new FlightSpec(
                School.byOrdinal(this.f_19804_.m_135370_(FLIGHT_SCHOOL)),
                FlightSpec.Tier.byOrdinal(this.f_19804_.m_135370_(FLIGHT_TIER)),
                this.f_19804_.m_135370_(FLIGHT_L), this.f_19804_.m_135370_(BODY_FROM), this.f_19804_.m_135370_(FLIGHT_RW),
                this.f_19804_.m_135370_(FLIGHT_RIBBON), this.f_19804_.m_135370_(FLIGHT_TRAIL), 0, 0,
                1, 0, 0, 1, 0, 0,
                FlightSpec.Figure.byOrdinal(this.f_19804_.m_135370_(FLIGHT_FIGURE)),
                this.f_19804_.m_135370_(FLIGHT_TILT),
                this.f_19804_.m_135370_(FLIGHT_ROLL),
                this.f_19804_.m_135370_(FLIGHT_SX),
                (this.f_19804_.m_135370_(FLIGHT_STREAK) & 1) != 0,
                (this.f_19804_.m_135370_(FLIGHT_STREAK) & 2) != 0,
                this.f_19804_.m_135370_(FLIGHT_SIZE));
    }

    /** Copy of the head history (client), newest first, capped to ribbon + 1. */
    public List<Vec3> flightHist() { return new ArrayList<>(flightHist); }
    public int flightTick() { return flightTick; }

    private void flightClientTick() {
        FlightSpec sp = flightSpec();
        flightHist.addFirst(this.m_20182_());
        while (flightHist.size() > sp.ribbon() + 1) flightHist.removeLast();
        flightTick++;
        // trail along the recorded head positions
        Vec3 d = this.m_20184_();
        Flight.trail(sp, flightHist(),
                d.m_82556_() < 1e-8 ? new Vec3(1, 0, 0) : d.m_82541_(), d, false, flightTick, this.m_19879_());
        // orbiting satellites
        int sats = this.f_19804_.m_135370_(FLIGHT_SATS);
        if (sats > 0)
            Flight.satellites(sp, this.m_20182_(),
                    d.m_82556_() < 1e-8 ? new Vec3(1, 0, 0) : d.m_82541_(), d,
                    flightTick, sats, satelliteSize(), satelliteRadius(), satelliteSpin());
    }

    /** Run along the floor: each tick the surge is placed just above the surface under it. */
    public SurgeEntity grounded() {
        this.f_19804_.m_135381_(GROUNDED, (byte) 1);
        return this;
    }

    public SurgeEntity lifetime(int ticks) {
        this.f_19804_.m_135381_(LIFETIME, Math.max(1, ticks));
        return this;
    }

    /** Give the surge an owner and damage; without damage it only draws. */
    public SurgeEntity hits(LivingEntity caster, float damage) {
        this.m_5602_(caster);
        // Capture the caster's stagger context now so later cuts can report it.
        this.getPersistentData().m_128359_("poise_reaction",
                StaggerContext.capture(caster));
        this.damage = damage;
        return this;
    }

    /** The sweep cuts the first thing in it and ends, rather than cutting a swathe. */
    public SurgeEntity stopOnHit() {
        this.pierce = false;
        return this;
    }

    /** Action run once at the point where the surge ends (server side). */
    public SurgeEntity onImpact(Consumer<Vec3> action) {
        this.onImpact = action;
        return this;
    }

    /** Action run every server tick with the next position while the surge travels. */
    public SurgeEntity onTravel(Consumer<Vec3> action) {
        this.onTravel = action;
        return this;
    }

    public SurgeEntity spawn() {
        m_9236_().m_7967_(this);
        return this;
    }

    // ── Reads ───────────────────────────────────────────────────────────

    public SurgeShape shape() {
        return SurgeShape.byOrdinal(this.f_19804_.m_135370_(SHAPE));
    }

    public SurgePalette palette() {
        return SurgePalette.byOrdinal(this.f_19804_.m_135370_(PALETTE));
    }

    public boolean isVertical() {
        return this.f_19804_.m_135370_(VERTICAL) != 0;
    }

    public boolean isGrounded() {
        return this.f_19804_.m_135370_(GROUNDED) != 0;
    }

    public int lifeTicks() {
        return Math.max(1, this.f_19804_.m_135370_(LIFETIME));
    }

    public float lifeFraction() {
        return Math.min(1f, (float) age / lifeTicks());
    }

    /** Fraction of life spent, interpolated for render ticks. */
    public float lifeFraction(float partialTick) {
        return Math.min(1f, (age + partialTick) / lifeTicks());
    }

    public SurgeBody body() {
        return SurgeBody.byOrdinal(this.f_19804_.m_135370_(BODY));
    }

    public int tint() {
        return this.f_19804_.m_135370_(COLOR);
    }

    /** Body size now, interpolated from birth size to death size by age. */
    public float bodySize(float partialTick) {
        float t = lifeFraction(partialTick);
        float from = this.f_19804_.m_135370_(BODY_FROM);
        return from + (this.f_19804_.m_135370_(BODY_TO) - from) * t;
    }

    /** The surge's own age plus the partial tick, for rendering. */
    public float ageWith(float partialTick) {
        return age + partialTick;
    }

    /** Where the shape's leading edge is right now. */
    public Vec3 headPos() {
        Vec3 motion = this.m_20184_();
        if (motion.m_82556_() < 1e-6) return this.m_20182_();
        return this.m_20182_().m_82549_(motion.m_82541_().m_82490_(shape().lead(this.radiusNow())));
    }

    /** Current radius, interpolated from birth to death radius by life fraction. */
    public float radiusNow() {
        float t = lifeFraction();
        float from = this.f_19804_.m_135370_(R_FROM);
        return from + (this.f_19804_.m_135370_(R_TO) - from) * t;
    }

    // ── Tick ────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.age++;

        if (this.age > lifeTicks()) {
            if (!m_9236_().f_46443_ && !spent) detonate(headPos());
            this.m_146870_();
            return;
        }

        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(this.m_20184_());
        // Add the tick-to-tick change of the sway offset, so the path weaves
        // without the offset accumulating.
        Vec3 sway = swayAt(this.age);
        if (sway != Vec3.f_82478_ || this.swayLast != Vec3.f_82478_) {
            to = to.m_82549_(sway.m_82546_(this.swayLast));
            this.swayLast = sway;
        }

        if (isGrounded()) {
            Float floor = surfaceUnder(m_9236_(), to.f_82479_, from.f_82480_, to.f_82481_);
            if (floor != null) to = new Vec3(to.f_82479_, floor + 0.1, to.f_82481_);
        }

        if (m_9236_().f_46443_) {
            if (body() == SurgeBody.MARBLE) flightClientTick();
            if (!ArtConfig.disableParticles()) drawArc();
        } else if (!spent) {
            Vec3 motion = this.m_20184_();
            Vec3 tip = motion.m_82556_() < 1e-6
                    ? Vec3.f_82478_
                    : motion.m_82541_().m_82490_(shape().lead(radiusNow()));
            Vec3 headFrom = from.m_82549_(tip);
            Vec3 headTo = to.m_82549_(tip);
            HitResult block = m_9236_().m_45547_(new ClipContext(headFrom, headTo,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (block.m_6662_() != HitResult.Type.MISS) {
                // Move back so the leading edge sits at the contact point.
                this.m_146884_(block.m_82450_().m_82546_(tip));
                detonate(block.m_82450_());
                this.m_146870_();
                return;
            }
            if (cutAlong(headFrom, headTo) && !pierce) {
                detonate(headTo);
                this.m_146870_();
                return;
            }
            if (onTravel != null) {
                try { onTravel.accept(to); }
                catch (RuntimeException e) { BKWeaponArts.LOGGER.error("surge trail failed", e); }
            }
        }

        this.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
    }

    /** Spawn particle beads along the shape's curve. */
    private void drawArc() {
        SurgeShape shape = shape();
        if (shape == SurgeShape.NONE) return;
        Vec3 dir = this.m_20184_();
        if (dir.m_82556_() < 1e-6) return;
        dir = dir.m_82541_();

        Vec3 side = dir.m_82537_(new Vec3(0, 1, 0));
        if (side.m_82556_() < 1e-6) side = new Vec3(1, 0, 0);
        side = side.m_82541_();
        Vec3 up = side.m_82537_(dir).m_82541_();
        // A flat sweep spreads sideways; a vertical one spreads upward.
        Vec3 sweep = isVertical() ? up   : side;
        Vec3 perp  = isVertical() ? side : up;

        // Rotate sweep and perp about the flight direction by the current roll.
        float roll = this.f_19804_.m_135370_(ROLL)
                + this.f_19804_.m_135370_(SPIN) * this.age;
        if (roll != 0) {
            double c = Math.cos(roll * (float) (Math.PI / 180.0));
            double s = Math.sin(roll * (float) (Math.PI / 180.0));
            Vec3 rolled = sweep.m_82490_(c).m_82549_(perp.m_82490_(s));
            perp = perp.m_82490_(c).m_82546_(sweep.m_82490_(s));
            sweep = rolled;
        }

        // Bead count follows the drawn length of the curve, clamped.
        double radius = radiusNow();
        double span = this.f_19804_.m_135370_(SPAN);
        int beads = (int) Math.ceil(shape.drawnLength(radius, span) * BEAD_DENSITY);
        beads = Mth.m_14045_(beads, BEADS_MIN, BEADS_MAX);

        SimpleParticleType bead = palette().particle();
        Vec3 centre = this.m_20182_();
        for (int i = 0; i < beads; i++) {
            double f = -1.0 + 2.0 * i / (beads - 1);
            Vec3 p = centre.m_82549_(shape.beadAt(f, sweep, dir, perp, radius, span));
            m_9236_().m_7106_(bead, p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0);
        }
    }

    private static final double BEAD_DENSITY = 7.0;
    private static final int BEADS_MIN = 24, BEADS_MAX = 190;

    /**
     * Hit every living entity in the box swept by the leading edge, once each.
     * Returns whether anything new was hit.
     */
    private boolean cutAlong(Vec3 from, Vec3 to) {
        if (damage <= 0) return false;
        double r = radiusNow();
        // An unrolled flat sweep gets a shorter vertical reach.
        double flat = this.f_19804_.m_135370_(ROLL) == 0 && !isVertical()? r * 0.55 : r;
        AABB swept = new AABB(from, to).m_82377_(r, flat, r).m_82400_(0.2);
        Entity owner = m_19749_();
        boolean caught = false;
        for (Entity hit : m_9236_().m_6249_(this, swept, this::canCut)) {
            if (hit == owner || pierced.contains(hit)) continue;
            pierced.add(hit);
            cut(hit, owner);
            caught = true;
        }
        return caught;
    }

    private void cut(Entity hit, Entity owner) {
        Vec3 motion = hit.m_20184_();
        hit.f_19802_ = 0; // clear invulnerability frames so the cut always lands
        boolean hurt = owner instanceof LivingEntity living
                ? hit.m_6469_(this.m_269291_().m_269104_(this, living), damage)
                : hit.m_6469_(this.m_269291_().m_269425_(), damage);
        if (hurt) {
            hit.m_20256_(motion);     // damage must not shove
            hit.f_19864_ = false;
            if (owner instanceof LivingEntity attacker && hit instanceof LivingEntity victim) {
                // Report the hit with the stagger context captured in hits().
                VfxPoise.effectHit(victim, attacker, damage,
                        getPersistentData().m_128461_("poise_reaction"), m_20182_());
            }
        }
    }

    private boolean canCut(Entity e) {
        return e.m_6084_() && e.m_6087_() && e instanceof LivingEntity;
    }

    private void splash(Vec3 at) {
        // Particle spray at the impact point, server side only.
        if (m_9236_() instanceof ServerLevel server)
            Bursts.spray(server, at, this.m_20184_(), palette().particle(), 14, 0.42, 0.28, 0.0);
    }

    /** Ends the surge once: splash and the impact action never run twice. */
    private void detonate(Vec3 at) {
        if (spent) return;
        spent = true;
        splash(at);
        if (onImpact != null) {
            try { onImpact.accept(at); }
            catch (RuntimeException e) { BKWeaponArts.LOGGER.error("surge impact failed", e); }
        }
    }

    // ── Ground sampling ─────────────────────────────────────────────────

    /**
     * Top of the first block with a collision shape, scanning down twelve
     * blocks from two above {@code nearY}; {@code null} if none is found.
     */
    public static Float surfaceUnder(BlockGetter level, double x, double nearY, double z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                Mth.m_14107_(x), Mth.m_14107_(nearY + 2), Mth.m_14107_(z));
        for (int i = 0; i < 12; i++) {
            pos.m_122184_(0, -1, 0);
            if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) return (float) (pos.m_123342_() + 1);
        }
        return null;
    }

    // ── Boilerplate ─────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SHAPE, (byte) 0);
        this.f_19804_.m_135372_(PALETTE, (byte) 0);
        this.f_19804_.m_135372_(VERTICAL, (byte) 0);
        this.f_19804_.m_135372_(R_FROM, 1.6f);
        this.f_19804_.m_135372_(R_TO, 4.2f);
        this.f_19804_.m_135372_(SPAN, 1.75f);
        this.f_19804_.m_135372_(LIFETIME, 34);
        this.f_19804_.m_135372_(GROUNDED, (byte) 0);
        this.f_19804_.m_135372_(ROLL, 0f);
        this.f_19804_.m_135372_(SPIN, 0f);
        this.f_19804_.m_135372_(BODY, (byte) 0);
        this.f_19804_.m_135372_(COLOR, 0xFFFFFF);
        this.f_19804_.m_135372_(BODY_FROM, 0.8f);
        this.f_19804_.m_135372_(BODY_TO, 0.8f);
        // Marble defaults; .flight() overwrites them.
        this.f_19804_.m_135372_(FLIGHT_SCHOOL, (byte) 0);
        this.f_19804_.m_135372_(FLIGHT_TIER, (byte) 1);
        this.f_19804_.m_135372_(FLIGHT_L, 1.0f);
        this.f_19804_.m_135372_(FLIGHT_RW, 0.2f);
        this.f_19804_.m_135372_(FLIGHT_RIBBON, 12);
        this.f_19804_.m_135372_(FLIGHT_TRAIL, 1.0f);
        this.f_19804_.m_135372_(FLIGHT_FIGURE, (byte) 0);
        this.f_19804_.m_135372_(FLIGHT_TILT, 0f);
        this.f_19804_.m_135372_(FLIGHT_SATS, (byte) 0);
        this.f_19804_.m_135372_(SAT_R, 0.8f);
        this.f_19804_.m_135372_(SAT_L, 0.5f);
        this.f_19804_.m_135372_(SAT_SPIN, 0.2f);
        this.f_19804_.m_135372_(FLIGHT_ROLL, 0f);
        this.f_19804_.m_135372_(FLIGHT_SX, 1f);
        this.f_19804_.m_135372_(FLIGHT_STREAK, (byte) 0);
        this.f_19804_.m_135372_(FLIGHT_SIZE, 1.0f);
        this.f_19804_.m_135372_(SWAY_ORBIT, 0f);
        this.f_19804_.m_135372_(SWAY_WOBBLE, 0f);
        this.f_19804_.m_135372_(SWAY_SLITHER, 0f);
        this.f_19804_.m_135372_(SWAY_LOB, 0f);
        this.f_19804_.m_135372_(SWAY_FLY, 30);
        this.f_19804_.m_135372_(SWAY_PHASE, 0);
    }

    @Override
    public void m_142036_() {
        super.m_142036_();
        if (body() == SurgeBody.MARBLE && !flightHist.isEmpty())
            MarbleDraw.ghost(flightSpec(), flightHist(), this.m_20182_());
    }

    /** The sweep must not hit the same thing twice. */
    @Override
    protected boolean m_5603_(Entity entity) {
        return super.m_5603_(entity) && !pierced.contains(entity);
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 128 * 128;
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
