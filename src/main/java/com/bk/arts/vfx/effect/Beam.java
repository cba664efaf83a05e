package com.bk.arts.vfx.effect;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.vfx.StaggerContext;
import com.bk.arts.vfx.entity.BeamStyle;
import com.bk.arts.vfx.entity.SurgePalette;
import com.bk.arts.vfx.flight.FlightPacket;
import com.bk.arts.vfx.flight.FlightSpec;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * A beam from a fixed point along a fixed aim, built by {@link Bursts#beam}
 * and run by the {@link EffectTicker} once spawned.
 *
 * <p>For {@code charge} ticks it gathers at its start; then it grows by
 * {@code travel} blocks a tick up to {@code reach}, stopped by the first
 * block, hits along its line every {@code every} ticks, hands its tip to
 * {@code onTick} and is drawn on the clients through
 * {@link FlightPacket#beam}. It ends after {@code lifetime} ticks in all, or
 * when its owner dies.
 */
public final class Beam implements TickingEffect {
    private final ServerLevel level;
    private final LivingEntity owner;
    private final Vec3 from;
    private final Vec3 dir;
    private final BeamStyle style;
    private final SurgePalette palette;
    /** The stagger reaction at creation, re-established around each hit. */
    private final String reaction;

    private float width = 0.3F;
    private float reach = 32.0F;
    private float travel = 2.0F;
    private int charge;
    private int lifetime = 20;
    private LivingEntity attacker;
    private float damage;
    private int every = 1;
    private Consumer<Vec3> onTick;

    private FlightSpec spec;
    private int age;
    private double length;
    private Vec3 tip;
    private boolean fired;

    Beam(ServerLevel level, LivingEntity owner, Vec3 from, BeamStyle style, SurgePalette palette, float yawDeg,
            float pitchDeg) {
        this.level = level;
        this.owner = owner;
        this.from = from;
        this.style = style;
        this.palette = palette;
        double yaw = Math.toRadians(yawDeg), pitch = Math.toRadians(pitchDeg);
        this.dir = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        this.tip = from;
        this.reaction = StaggerContext.capture(owner);
    }

    /** Beam width in blocks; hits reach half of it plus 0.6. */
    public Beam width(float width) {
        this.width = width;
        return this;
    }

    /** Longest length in blocks. */
    public Beam reach(float reach) {
        this.reach = reach;
        return this;
    }

    /** Growth in blocks per tick. */
    public Beam travel(float travel) {
        this.travel = travel;
        return this;
    }

    /** Ticks spent gathering before the beam fires. */
    public Beam charge(int ticks) {
        this.charge = Math.max(0, ticks);
        return this;
    }

    /** Ticks in all, charge included. */
    public Beam lifetime(int ticks) {
        this.lifetime = Math.max(1, ticks);
        return this;
    }

    /** Hurts what the line touches for {@code damagePerHit}, every {@code everyTicks} while it fires. */
    public Beam hits(LivingEntity attacker, float damagePerHit, int everyTicks) {
        this.attacker = attacker;
        this.damage = damagePerHit;
        this.every = Math.max(1, everyTicks);
        return this;
    }

    /** Called with the tip on every tick the beam fires. */
    public Beam onTick(Consumer<Vec3> action) {
        this.onTick = action;
        return this;
    }

    /** Starts the beam; it first ticks on the next server tick. */
    public Beam spawn() {
        spec = FlightSpec.of(Art.schoolOf(palette),
                style == BeamStyle.TORRENT ? FlightSpec.Tier.LARGE : FlightSpec.Tier.MID,
                Math.max(0.4F, width), width * 0.5F, 8, 0.0F, 12, 8);
        EffectTicker.add(this);
        return this;
    }

    @Override
    public boolean tick() {
        age++;
        if (age > lifetime || !owner.m_6084_()) {
            if (fired) FlightPacket.beamEnd(level, owner.m_19879_(), tip);
            return true;
        }
        if (age <= charge) {
            Bursts.consume(level, from, 1.0 + width, palette.particle(), 4, charge);
            return false;
        }
        fired = true;
        tip = ElementalArts.jetEnd(level, owner, from, dir, Math.min(reach, length + travel));
        length = from.m_82554_(tip);
        FlightPacket.beam(level, owner.m_19879_(), spec, from, tip, width);
        if (damage > 0.0F && (age - charge - 1) % every == 0) {
            StaggerContext.with(reaction, () -> {
                Bursts.hitLine(level, attacker, from, tip, width * 0.5 + 0.6, damage);
                return null;
            });
        }
        if (onTick != null) {
            try {
                onTick.accept(tip);
            } catch (RuntimeException e) {
                BKWeaponArts.LOGGER.error("beam tick failed", e);
            }
        }
        return false;
    }
}
