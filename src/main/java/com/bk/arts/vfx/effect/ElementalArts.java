/*
 * Turns a weapon art and the caster's element into server-side effects. cast resolves the element
 * and art type through Morphs, cuts the damage to the spell share, looks up an optional page row
 * keyed by skill and school, and dispatches to one shape routine (slash, arc, beam, blast, field,
 * storm and so on). Each routine sends flight packets to clients, deals damage through Bursts.hit
 * or hitLine, and plays an Sfx moment; any row or sub values replace the built-in numbers one at a
 * time. Timed shapes are scheduled through Spectacle, and aim comes from AimLock and ArtOrigin.
 * The only shared state is two warn-once flags.
 */
package com.bk.arts.vfx.effect;

import com.bk.arts.compat.MagicParticlesLink;
import com.bk.arts.vfx.Sfx;
import com.bk.arts.vfx.StaggerContext;
import com.bk.arts.vfx.flight.FlightPacket;
import com.bk.arts.vfx.flight.FlightSpec;
import com.bk.arts.vfx.flight.PageSpells;
import com.bk.arts.vfx.flight.SkillFx;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class ElementalArts {

    private ElementalArts() {}

    /** Marks the caster, then starts the element's slash look. */
    public static void begin(LivingEntity caster, Morphs.Skill skill) {
        InfusedArts.mark(caster);
        look(caster, skill);
    }

    /** Starts the elemental slash look for slash-type and trailed arts that carry an element. */
    public static void look(LivingEntity caster, Morphs.Skill skill) {
        // The element is resolved the same way as in cast, so the look and the later cast agree on
        // the element. Both Morphs.of and the trailed check depend on it.
        Element e = Morphs.elementFor(skill, Element.of(caster));
        Morphs.Type type = Morphs.of(skill, e);
        // These two skills always get the look whatever their type; every other skill needs a
        // SLASH or SPECTRAL type. No look is started when the element is NONE.
        boolean trailed = skill == Morphs.Skill.ELEMENTAL_SLASH
                || skill == Morphs.Skill.ELEMENTAL_STRIKE_2;
        if (e != Element.NONE
                && (trailed
                || type == Morphs.Type.SLASH
                || type == Morphs.Type.SPECTRAL)) slashLook(caster, e, Morphs.lookTicks(skill));
    }

    /** Dispatches the art to its element form, with the damage reduced to the spell share. */
    public static void cast(ServerLevel level, LivingEntity caster, Vec3 at,
                            float damage, Morphs.Skill skill, float roll) {
        // The element and type are worked out again here rather than taken from begin, so cast
        // also works when called on its own.
        Element e = Morphs.elementFor(skill, Element.of(caster));
        Morphs.Type type = Morphs.of(skill, e);
        InfusedArts.mark(caster);
        // Every branch below receives the reduced damage. Only the type decides the share, not the
        // element.
        damage = InfusedArts.spellShare(damage, type);
        // Null when the skill or element has no page entry. Every routine then falls back to its
        // built-in numbers.
        PageSpells.Row row = rowFor(skill, e);
        switch (type) {
            // Morphs.drawsSlash decides whether the visible slash flight is sent. The cone hit
            // happens either way.
            case SLASH -> slash(level, caster, e, damage, row,
                    Morphs.drawsSlash(skill));
            case ARC -> arc(level, caster, damage, e, roll, Morphs.bigArc(skill));
            case SPECTRAL -> spectral(level, caster, damage, roll);
            case SPEW -> spew(level, caster, e, damage, row);
            case BEAM -> {
                // Width example without a row: GS_STANCE_2 with GLINT gives 0.77, with any other
                // element 0.4. For other skills it is 0.22 times thrustScale, so a FIRE beam gets
                // 0.22 × 1.4 = 0.308.
                boolean gs2 = skill == Morphs.Skill.GS_STANCE_2;
                PageSpells.Sub beamSub = row == null ? null : row.sub("beam");
                float width = beamSub != null ? beamSub.f("width", 0.4F)
                        : (gs2 ? (e == Element.GLINT ? 0.77F : 0.4F) : 0.22F * thrustScale(e));
                int len = beamSub != null ? beamSub.i("len", 40)
                        : (gs2 && e == Element.GLINT ? 36 : 40);
                // The fixed lengths 11 for GS_STANCE_2 and 13 for IMPALING_THRUST replace both the
                // row's len and the defaults. Only other beam skills keep 40 or the row value.
                len = gs2 ? 11 : skill == Morphs.Skill.IMPALING_THRUST
                        ? 13 : len;
                // heavy raises the damage per hit from 22% to 30% and makes the fire sound louder.
                beam(level, caster, e, damage, gs2
                        || skill == Morphs.Skill.IMPALING_THRUST,
                        width, len, row);
            }
            // With a row, the size is read from the row and defaults to L/0.9. Without one it is
            // 1.4 × thrustScale, so FROST gives 1.96 and LIGHTNING gives 1.4.
            case SPEAR -> spear(level, caster, e, damage,
                    row != null ? row.f("size", row.L() / 0.9F)
                            : 1.4F * thrustScale(e));
            case PATH -> path(level, caster, at, e, damage);
            case BLAST -> {
                // VORTEX always goes to vortexBlasts, even with no row. Other blasts use the row's
                // L, or else 2.4 for GROUND_SLAM and 1.9 for the rest, which decides whether blast
                // adds rings (1.8 and up) and uses the HUGE tier (2.0 and up).
                if (skill == Morphs.Skill.VORTEX) {
                    vortexBlasts(level, caster, at, e, damage, row);
                } else blast(level, caster, at, e, damage,
                        row != null ? row.L() : (skill == Morphs.Skill.GROUND_SLAM
                                ? 2.4F : 1.9F), row);
            }
            // haima ignores the element: LIONS_CLAW defaults to L 1.85 and the other haima skills
            // to 2.3.
            case HAIMA -> haima(level, caster, at, damage,
                    row != null ? row.L() : (skill == Morphs.Skill.LIONS_CLAW
                            ? 1.85F : 2.3F), row);
            case POOL -> pool(level, caster, e, damage, row);
            case AWAKENING -> awakening(level, caster, e, damage, row);
            case MIST -> mist(level, caster, e, damage, row);
            case DOT -> dot(level, caster, e, damage, row);
            case CONJURE -> conjure(level, caster, at, e, damage, row);
            case STORM -> storm(level, caster, at, e, damage, row);
            case METEOR -> meteor(level, caster, at, damage);
        }
    }

    /**
     * Element to the one-shot chime sound. FRENZY, VELVET and NONE reach the default case.
     */
    static SoundEvent chime(Element e) {
        return switch (e) {
            case FIRE -> SoundEvents.f_11705_;
            case FROST -> SoundEvents.f_144205_;
            case LIGHTNING -> SoundEvents.f_12516_;
            case HOLY -> SoundEvents.f_11887_;
            case GLINT, MAGIC -> SoundEvents.f_11862_;
            case DARK, OCCULT -> SoundEvents.f_12404_;
            case BLOOD -> SoundEvents.f_215712_;
            case POISON -> SoundEvents.f_12290_;
            default -> SoundEvents.f_12517_;
        };
    }

    /** Element to sound family. */
    static Sfx.Family family(Element e) {
        // The switch names every constant but NONE, so NONE is the only element that gets
        // Sfx.Family.NONE. FRENZY shares FIRE's family, and VELVET shares GLINT's.
        return switch (e) {
            case FIRE, FRENZY -> Sfx.Family.FIRE;
            case FROST -> Sfx.Family.FROST;
            case LIGHTNING -> Sfx.Family.LIGHTNING;
            case HOLY -> Sfx.Family.HOLY;
            case GLINT, MAGIC -> Sfx.Family.GLINT;
            case DARK, OCCULT -> Sfx.Family.DARK;
            case BLOOD -> Sfx.Family.BLOOD;
            case POISON -> Sfx.Family.POISON;
            case VELVET -> Sfx.Family.GLINT;
            default -> Sfx.Family.NONE;
        };
    }

    /** The pinned {@link ArtOrigin} when one is set, the muzzle otherwise. */
    static Vec3 origin(LivingEntity caster) {
        // A pinned origin, when present, moves arcs, spears and noDoor shots. Beams, spews and
        // slashes always start at the muzzle or the caster's body.
        Vec3 pinned = ArtOrigin.current();
        return pinned != null ? pinned : Bursts.muzzle(caster);
    }

    /** The held aim from {@link AimLock}, tilted by {@link ArtOrigin#currentPitch()}. */
    static Vec3 heading(LivingEntity caster) {
        // Unlike AimLock's look vector, the pitch here includes ArtOrigin's extra tilt.
        double yaw = Math.toRadians(AimLock.yawOr(caster));
        double pitch = Math.toRadians(AimLock.pitchOr(caster) + ArtOrigin.currentPitch());
        // Yaw 0 and pitch 0 give (0, 0, 1). A positive pitch makes the y part negative, which aims
        // downward. The result is built to be a unit vector.
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch))
                .m_82541_();
    }

    /** The skill's part of a page row key, or null when the skill has none. */
    static String pageKey(Morphs.Skill skill) {
        // These keys are the middle part of row keys (see rowFor). Both spinning slashes share one
        // row. Any skill not listed gets null and so never has a row.
        return switch (skill) {
            case GS_STANCE_1 -> "gs_stance_1";
            case GS_STANCE_2 -> "gs_stance_2";
            case KATANA_STANCE_1 -> "katana_1";
            case KATANA_STANCE_2 -> "katana_2";
            case STOMP -> "stomp";
            case GROUND_SLAM -> "ground_slam";
            case IMPALING_THRUST -> "thrust";
            case VACUUM_SLASH -> "vacuum";
            case VORTEX -> "vortex";
            case SWORD_DANCE -> "sword_dance";
            case LIONS_CLAW -> "lions_claw";
            case ELEMENTAL_STRIKE_1 -> "strike_1";
            case ELEMENTAL_STRIKE_2 -> "strike_2";
            case ELEMENTAL_SLASH -> "elemental_slash";
            case SPINNING_SLASH_1, SPINNING_SLASH_2 -> "spinning";
            default -> null;
        };
    }

    /**
     * The school part of row keys. MAGIC is filed under "gravity", and OCCULT shares DARK's rows.
     * FRENZY, VELVET and NONE get null, so they never have a row.
     */
    static String pageSchool(Element e) {
        return switch (e) {
            case FIRE -> "fire";
            case FROST -> "frost";
            case LIGHTNING -> "lightning";
            case HOLY -> "holy";
            case GLINT -> "glint";
            case MAGIC -> "gravity";
            case DARK, OCCULT -> "dark";
            case BLOOD -> "blood";
            case POISON -> "poison";
            default -> null;
        };
    }

    /** {@code m_<key>_<school>}, or null when either part is absent. */
    static PageSpells.Row rowFor(Morphs.Skill skill, Element e) {
        // Example: VORTEX with FIRE looks up "m_vortex_fire". A missing map entry gives null, just
        // as a missing key part does.
        String k = pageKey(skill);
        String sc = pageSchool(e);
        return k == null || sc == null ? null : PageSpells.ROWS.get("m_" + k + "_" + sc);
    }

    /** The row's spec, or the fallback when there is no row. */
    static FlightSpec specOf(PageSpells.Row row, FlightSpec fallback) {
        // When a row exists, its spec wins outright. The fallback is built by the caller even when
        // it is not used.
        return row == null ? fallback : row.spec();
    }

    /** An optional drawn slash flight, then a cone hit in front of the caster. */
    static void slash(ServerLevel level, LivingEntity caster, Element e,
                      float damage, PageSpells.Row row, boolean drawn) {
        // A "single" value only counts when the sub has that key. With no sub or no key, the
        // flight is single.
        if (drawn) {
            PageSpells.Sub slashSub = row == null ? null : row.sub("slash");
            boolean single = slashSub == null || !slashSub.has("single")
                    || slashSub.b("single");
            FlightSpec spD = specOf(row, SkillFx.spec(e.school(), FlightSpec.Tier.LARGE, 1.2F, 0, 0));
            Vec3 look0 = AimLock.lookOr(caster);
            // The pivot uses the flat look: 0.6 blocks ahead at 64% of the caster's height.
            // Looking straight up or down leaves no horizontal part, so the fallback direction is
            // +x.
            Vec3 fwd = new Vec3(look0.f_82479_, 0, look0.f_82481_);
            fwd = fwd.m_82556_() < 1.0E-6 ? new Vec3(1, 0, 0) : fwd.m_82541_();
            Vec3 pivot = caster.m_20182_().m_82549_(fwd.m_82490_(0.60))
                    .m_82520_(0, caster.m_20206_() * 0.64, 0);
            FlightPacket.slash(level, spD, pivot, fwd,
                    slashSub != null ? slashSub.f("sweep", 2.9F) : 2.9F,
                    slashSub != null ? slashSub.f("reach", 2.2F) : 2.2F,
                    slashSub != null ? slashSub.i("ticks", 9) : 9,
                    slashSub != null ? slashSub.i("rate", 26) : 26,
                    slashSub != null ? slashSub.f("scale", 1.0F) : 1.0F, single);
        }
        // The cone is measured from 55% of the caster's height, a little lower than the drawn
        // pivot.
        Vec3 eye = caster.m_20182_().m_82520_(0, caster.m_20206_() * 0.55, 0);
        Vec3 look = AimLock.lookOr(caster);
        /** Hits targets between 1.8 and 3.6 blocks away within 85 degrees of the flat look. */
        Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
        flat = flat.m_82556_() < 1.0E-6 ? new Vec3(1, 0, 0) : flat.m_82541_();
        // cos 85° ≈ 0.087. A target whose flat direction has a dot product with the flat look
        // below this lies outside the 170° wedge.
        double cosHalf = Math.cos(Math.toRadians(85.0));
        for (LivingEntity target : Bursts.targets(level, caster, eye, 3.6)) {
            Vec3 d = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(eye);
            Vec3 df = new Vec3(d.f_82479_, 0, d.f_82481_);
            double dist = df.m_82553_();
            // There is an inner dead zone: a target 1.5 flat blocks away is skipped. The outer
            // limit grows by half the target's width, so a 0.6-wide target still counts at 3.9.
            if (dist < 1.8 || dist > 3.6 + target.m_20205_() * 0.5) continue;
            if (df.m_82541_().m_82526_(flat) < cosHalf) continue;
            // Each target that passes gets its own small burst at its centre, worth 60% of the
            // spell share.
            Bursts.hit(level, caster, target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0),
                    0.6, damage * 0.6F);
        }
        Sfx.moment(level, eye, family(e), Sfx.Moment.SWING_MEDIUM, 1.3F);
    }

    static void arc(ServerLevel level, LivingEntity caster, float damage,
                    Element e, float roll, boolean big) {
        // big scales the arc by 1.3. The element only picks the school and the sound family.
        SkillFx.arcFor(level, caster, e.school(),
                origin(caster), heading(caster), roll, damage, big ? 1.3F : 1.0F);
        Sfx.moment(level, origin(caster), family(e), Sfx.Moment.SWING_MEDIUM, 1.1F);
    }

    /** A glint arc at 115% damage. */
    static void spectral(ServerLevel level, LivingEntity caster, float damage,
                         float roll) {
        // The caster's element is ignored: this always uses the GLINT school and family, and
        // damage is raised by 15%.
        SkillFx.arcFor(level, caster,
                com.bk.arts.vfx.flight.School.GLINT, origin(caster),
                heading(caster), roll, damage * 1.15F);
        Sfx.moment(level, origin(caster), Sfx.Family.GLINT,
                Sfx.Moment.SWING_MEDIUM, 1.2F);
    }

    /** A thrown spear along the heading; no element throws a wind spear. */
    static void spear(ServerLevel level, LivingEntity caster, Element e,
                      float damage, float scale) {
        // A NONE element gives WIND, so a spear is thrown even without an element, unlike blast
        // and sweep, which stop.
        var school = e == Element.NONE ? com.bk.arts.vfx.flight.School.WIND : e.school();
        SkillFx.spearFor(level, caster, school,
                origin(caster), heading(caster), 2.6F, 52.0, damage, 2.4, true, scale);
    }

    /**
     * Multiplies the default beam width and the spear size when there is no row. Elements not
     * listed stay at 1.0.
     */
    static float thrustScale(Element e) {
        return switch (e) {
            case FIRE, FROST, MAGIC -> 1.4F;
            case GLINT -> 1.25F;
            case DARK -> 1.3F;
            default -> 1.0F;
        };
    }

    /**
     * Scales the first vortex wave when there is no row. FIRE gives 1.6 × 0.8 = 1.28.
     */
    static float vortexScale(Element e) {
        return switch (e) {
            case FIRE, GLINT, MAGIC -> 0.8F;
            case DARK, BLOOD, POISON, OCCULT -> 0.65F;
            default -> 1.0F;
        };
    }

    /**
     * Set by the first noDoor call, so the warning is logged at most once per run, even across
     * threads.
     */
    private static final java.util.concurrent.atomic.AtomicBoolean NO_DOOR_WARNED =
            new java.util.concurrent.atomic.AtomicBoolean();

    /** Fallback without the arc: warns once, then shoots a plain spear. */
    static void noDoor(ServerLevel level, LivingEntity caster, Element e,
                       float damage) {
        // compareAndSet lets only the call that flips the flag from false to true write the log.
        if (NO_DOOR_WARNED.compareAndSet(false, true)) {
            com.bk.arts.BKWeaponArts.LOGGER.warn("[morph] Armaments' arc door is "
                    + "absent: the arts throw the engine's marble instead of a crescent");
        }
        // With no element this falls back to GLINT, not WIND as spear does.
        var school = e == Element.NONE ? com.bk.arts.vfx.flight.School.GLINT : e.school();
        Vec3 from = origin(caster);
        Vec3 dir = heading(caster);
        SkillFx.shot(level, caster,
                SkillFx.spear(school),
                from, dir, 2.4F, 40.0, damage, p ->
                        Bursts.hit(level, caster, p, 2.2, damage * 0.35F));
    }

    /** The breath: a hand flight along the heading with two hits along it. */
    static void spew(ServerLevel level, LivingEntity caster, Element e,
                     float damage, PageSpells.Row row) {
        // Without a row, the spec is a LARGE flight of the element's school.
        FlightSpec sp = specOf(row,
                FlightSpec.of(
                        e.school(), FlightSpec.Tier.LARGE,
                        1.25F, 0.2F, 0, 0, 18, 5));
        Vec3 from = Bursts.muzzle(caster);
        Vec3 dir = heading(caster);
        // The flight is only visual. The two bursts below, at 1.6 and 3.6 blocks along the
        // heading, do the damage, so a target caught in both takes 0.7 + 0.5 = 1.2 times the
        // damage.
        FlightPacket.hand(level, sp, from, dir, 5);
        Bursts.hit(level, caster, from.m_82549_(dir.m_82490_(1.6)), 1.9, damage * 0.7F);
        Bursts.hit(level, caster, from.m_82549_(dir.m_82490_(3.6)), 1.9, damage * 0.5F);
        Sfx.moment(level, from, family(e), Sfx.Moment.BREATH, 1.0F);
    }

    /** Frame k of n of the sword dance: the yaw fans from +70 to -70 degrees across the frames. */
    public static void sweep(ServerLevel level, LivingEntity caster,
                             Morphs.Skill skill, Vec3 at, float damage,
                             int k, int n) {
        // Each frame works out the element again and does nothing for NONE.
        Element e = Morphs.elementFor(skill, Element.of(caster));
        if (e == Element.NONE) return;
        // Example with n = 5: k = 0, 2 and 4 give t = 0, 0.5 and 1, which turn the yaw by +70°, 0°
        // and −70°. A single frame (n ≤ 1) points straight ahead.
        double t = n <= 1 ? 0.5 : k / (n - 1.0);
        double yaw = Math.toRadians(AimLock.yawOr(caster) + 70.0 - 140.0 * t);
        // Here the y part is +sin(pitch), unlike heading, so −4° gives y ≈ −0.07, a slight
        // downward tilt.
        double pitch = Math.toRadians(-4.0);
        Vec3 dir = new Vec3(-Math.sin(yaw) * Math.cos(pitch),
                Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)).m_82541_();
        FlightSpec sp = FlightSpec.of(
                e.school(), FlightSpec.Tier.MID,
                0.6F, 0.2F, 0, 0, 14, 4);
        // Only GLINT sweeps switch on the flight's fx flag.
        if (e == Element.GLINT) sp = sp.withFx(true);
        FlightPacket.hand(level, sp, at, dir, 6);
        /** Only the first frame staggers. */
        StaggerContext.with(k == 0 ? "medium" : "none", () -> {
            Bursts.hit(level, caster, at.m_82549_(dir.m_82490_(2.2)), 2.0, damage * 0.2F);
            Bursts.hit(level, caster, at.m_82549_(dir.m_82490_(4.4)), 2.0, damage * 0.14F);
            return null;
        });
        // The breath sound plays only on the first frame, so it is not repeated across the fan.
        if (k == 0) Sfx.moment(level, at, family(e), Sfx.Moment.BREATH, 1.1F);
    }

    /**
     * Shorthand without a row: heavy means width 0.4, otherwise 0.22, and the length is always 40.
     */
    static void beam(ServerLevel level, LivingEntity caster, Element e,
                     float damage, boolean heavy) {
        beam(level, caster, e, damage, heavy, heavy ? 0.4F : 0.22F, 40, null);
    }

    /** A sustained beam, re-aimed every tick, that damages along its line every fourth tick. */
    static void beam(ServerLevel level, LivingEntity caster, Element e,
                     float damage, boolean heavy, float width, int len,
                     PageSpells.Row row) {
        // Without an element the beam uses GLINT's school.
        var school = e == Element.NONE ? com.bk.arts.vfx.flight.School.GLINT : e.school();
        FlightSpec sp = specOf(row,
                FlightSpec.of(
                        school, FlightSpec.Tier.MID,
                        0.4F, 0.16F, 8, 0, 12, 8));
        // Blocks limit the reach through jetEnd. Damage uses the clipped length, so nothing behind
        // a wall is hit.
        double reach = 36.0;
        Vec3 from = Bursts.muzzle(caster);
        Vec3 dir = heading(caster);
        // The first frame is sent at once. The scheduled frames below then redraw it from the
        // caster's current muzzle and aim.
        FlightPacket.beam(level, caster.m_19879_(),
                sp, from, jetEnd(level, caster, from, dir, reach), width);
        Sfx.moment(level, from, family(e), Sfx.Moment.BEAM_FIRE,
                heavy ? 1.2F : 0.9F);
        float per = damage * (heavy ? 0.30F : 0.22F);
        // With len 40 the repeat runs for 34, and beamEnd is hooked at that same value. Any len of
        // 7 or less still gives 1.
        int lit = Math.max(1, len - 6);
        Spectacle.at(level, caster, from, damage)
                .repeat(1, lit, 1, (c, k) -> {
                    // If the caster dies, each remaining frame returns early, but the beamEnd hook
                    // is still scheduled.
                    if (!caster.m_6084_()) return;
                    Vec3 f = Bursts.muzzle(caster);
                    Vec3 d = heading(caster);
                    Vec3 end = jetEnd(level, caster, f, d, reach);
                    FlightPacket.beam(level,
                            caster.m_19879_(), sp, f, end, width);
                    // Damage lands only when k % 4 == 1, at k = 1, 5, 9 and so on. The hit radius
                    // is at least 1.0: width 0.4 gives 0.8 and is raised to 1.0, and width 0.77
                    // gives 0.985, which is also raised.
                    if (k % 4 == 1) hitLine(level, caster, f, d, f.m_82554_(end),
                            Math.max(1.0, width * 0.5 + 0.6), per);
                })
                .on(lit, c -> FlightPacket.beamEnd(level,
                        caster.m_19879_(), caster.m_20182_()))
                .play();
    }

    /** The beam's end: the first block hit, or full reach when nothing is hit. */
    static Vec3 jetEnd(ServerLevel level, LivingEntity caster, Vec3 from,
                       Vec3 dir, double reach) {
        // Colliding block shapes stop the ray and fluids are ignored. When nothing is hit, the end
        // is the full reach.
        Vec3 to = from.m_82549_(dir.m_82490_(reach));
        net.minecraft.world.phys.BlockHitResult clip = level.m_45547_(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        return clip.m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS ? to : clip.m_82450_();
    }

    /** Damages every living entity other than the caster whose centre lies within
     *  the radius (plus half its width) of the line. */
    static void hitLine(ServerLevel level, LivingEntity caster, Vec3 from,
                        Vec3 dir, double reach, double radius, float damage) {
        // The query box is padded by radius + 1 so that wide entities near the line are still
        // picked up. The exact distance test below then decides who is hit.
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys
                .AABB(from, from.m_82549_(dir.m_82490_(reach))).m_82400_(radius + 1.0);
        for (LivingEntity target : level.m_6443_(LivingEntity.class, box,
                t -> t != caster && t.m_6084_())) {
            Vec3 c = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
            Vec3 rel = c.m_82546_(from);
            // along is the target centre's projection on dir, so dir must have unit length for
            // along to be measured in blocks. Targets behind the start or past the end are
            // skipped.
            double along = rel.m_82526_(dir);
            if (along < 0 || along > reach) continue;
            if (rel.m_82546_(dir.m_82490_(along)).m_82553_() > radius + target.m_20205_() * 0.5) continue;
            // This is cleared before every damage call. The poise hit only follows when the damage
            // call returns true.
            target.f_19802_ = 0;
            if (target.m_6469_(Bursts.damage(caster), damage)) {
                com.bk.arts.vfx.VfxPoise.effectHit(target, caster, damage, null, from);
            }
        }
    }

    /** A themed wave whose variant follows the element. */
    static void path(ServerLevel level, LivingEntity caster, Vec3 at, Element e, float damage) {
        // The switch lists every Element constant, so adding a new element will not compile until
        // it gets a case here.
        int variant = switch (e) {
            case FIRE, LIGHTNING, HOLY, BLOOD -> 11;
            case FROST -> 12;
            case GLINT, MAGIC -> 16;
            case DARK, OCCULT -> 15;
            case POISON -> 14;
            case FRENZY, VELVET, NONE -> 3;
        };
        Art.themedWave(level, caster, at, damage, WaveVariant.of(variant));
    }

    /** A glint landing on the ground at the target spot, sized by L. */
    static void haima(ServerLevel level, LivingEntity caster, Vec3 at, float damage, float L, PageSpells.Row row) {
        // The landing point keeps the target's x and z and takes y from groundNear, searched from
        // half a block above the aim point.
        Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0, 0.5, 0)), at.f_82481_);
        FlightSpec sp = specOf(row,
                FlightSpec.glint(FlightSpec.Tier.HUGE, L, 0.45F, 0, 0.0F, Math.round(26.0F * L / 2.3F), 6).withFx(true));
        FlightPacket.landing(level, sp, g.m_82520_(0, 0.5, 0), new Vec3(0, 1, 0), false);
        // The radius is capped at 5.5. L = 2.3 gives min(5.5, 5.48) = 5.48 and a damage factor of
        // 0.9 + 0.69 = 1.59.
        Bursts.hit(level, caster, g.m_82520_(0, 0.6, 0), Math.min(5.5, 1.8 + 1.6 * L), damage * (0.9F + 0.3F * L));
        Sfx.moment(level, g, Sfx.Family.GLINT, Sfx.Moment.SLAM, 0.6F + 0.3F * L);
    }

    /** Successive landings at the target spot, each wave 35% larger than the first. */
    static void vortexBlasts(ServerLevel level, LivingEntity caster, Vec3 at, Element e, float damage,
                             PageSpells.Row row) {
        Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0, 0.5, 0)), at.f_82481_);
        PageSpells.Sub field = row == null ? null : row.sub("field");
        // Without a row, FIRE starts at 1.6 × 0.8 = 1.28, so wave w = 1 is 1.28 × 1.35 ≈ 1.73.
        float big = row != null ? row.L() : 1.6F * vortexScale(e);
        // By default there are 3 waves spaced 8 apart. The row's field sub can override both the
        // count and the gap.
        Spectacle.at(level, caster, g, damage)
                .repeat(0, field != null ? field.i("waves", 3) : 3, field != null ? field.i("gap", 8) : 8, (c, w) -> {
                    float size = big * (1.0F + 0.35F * w);
                    FlightSpec base = specOf(row,
                            SkillFx.spec(e.school(), FlightSpec.Tier.LARGE, size, Math.round(18.0F * size),
                                    Math.round(6.0F * size)));
                    // This copies the base spec and replaces only the size and the two counts
                    // rounded from 18 × size and 6 × size, so a row spec still grows with each
                    // wave.
                    FlightSpec sp = new FlightSpec(base.school(), base.tier(), size, base.bodyL(), base.rw(),
                            base.ribbon(), base.trail(), Math.round(18.0F * size), Math.round(6.0F * size),
                            base.smokeMul(), base.pool(), base.pillar(), base.after(), base.afterburn(),
                            base.shatter(), base.figure(), base.tilt(), base.roll(), base.sx(), base.streak(),
                            base.fxFire(), base.size());
                    if (e == Element.GLINT) sp = sp.withFx(true);
                    FlightPacket.landing(level, sp, g.m_82520_(0, 0.5, 0), new Vec3(0, 1, 0), false);
                    // Each wave deals a flat 50% share no matter its size. Only the radius grows,
                    // up to the 5.5 cap.
                    Bursts.hit(level, caster, g.m_82520_(0, 0.6, 0), Math.min(5.5, 1.8 + 1.6 * size), damage * 0.5F);
                    Sfx.moment(level, g, family(e), Sfx.Moment.SLAM, 0.7F + 0.2F * w);
                })
                .play();
    }

    /** An element landing at the target spot; sizes of 1.8 and up add slab and surge rings. */
    static void blast(ServerLevel level, LivingEntity caster, Vec3 at, Element e, float damage, float size,
                      PageSpells.Row row) {
        // With NONE, the method returns after computing the ground point and shows nothing.
        Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0, 0.5, 0)), at.f_82481_);
        if (e == Element.NONE) return;
        FlightSpec sp = specOf(row,
                SkillFx.spec(e.school(), size >= 2.0F ? FlightSpec.Tier.HUGE : FlightSpec.Tier.LARGE, size,
                        Math.round(18.0F * size), Math.round(6.0F * size)));
        FlightPacket.landing(level, sp, g.m_82520_(0, 0.5, 0), new Vec3(0, 1, 0), false);
        // Example for size 1.9: radius min(5.5, 4.84) = 4.84 and damage × 1.47. Size 2.4 is capped
        // at radius 5.5 with damage × 1.62.
        Bursts.hit(level, caster, g.m_82520_(0, 0.6, 0), Math.min(5.5, 1.8 + 1.6 * size),
                damage * (0.9F + 0.3F * size));
        // Rings start at size 1.8, so GROUND_SLAM's default 2.4 and the plain 1.9 both get them.
        // The surge ring radius is 4.4 × size / 2.2, which gives 4.8 at size 2.4.
        if (size >= 1.8F) {
            SkillFx.slabRing(level, g, 7, 2.4, 1.6F, 12);
            SkillFx.surgeRing(level, caster, sp, 6, 10, 4.4 * (size / 2.2F), 1.1F, damage * 0.3F, 2.0);
        }
        Sfx.moment(level, g, family(e), Sfx.Moment.SLAM, 0.6F + 0.3F * size);
    }

    /** An unelemented slam: debris of the block underneath (dirt over air), dust, a slab ring and the hit. */
    static void plainSlam(ServerLevel level, LivingEntity caster, Vec3 g, float damage, float size) {
        // The radius is capped at 5.0. Size 2 gives 1.6 + 2.8 = 4.4, and that also spreads the
        // debris (80% of the radius) and the dust.
        double radius = Math.min(5.0, 1.6 + 1.4 * size);
        // The block half a block under the ground point decides the debris texture.
        BlockPos under = BlockPos.m_274561_(g.f_82479_, g.f_82480_ - 0.5, g.f_82481_);
        BlockState ground = level.m_8055_(under);
        if (ground.m_60795_()) {
            ground = Blocks.f_152550_.m_49966_();
        }
        BlockParticleOption debris = new BlockParticleOption(ParticleTypes.f_123794_, ground);
        // The debris count grows with size: 50 × size, so size 2 gives 100 single-particle sends
        // spread over random angles and distances.
        int n = Math.round(50.0F * size);
        for (int i = 0; i < n; i++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2;
            double rr = level.f_46441_.m_188500_() * radius * 0.8;
            MagicParticlesLink.send(level, debris, g.f_82479_ + Math.cos(a) * rr, g.f_82480_ + 0.15,
                    g.f_82481_ + Math.sin(a) * rr, 1, Math.cos(a) * 0.25, 0.35 + level.f_46441_.m_188500_() * 0.45,
                    Math.sin(a) * 0.25, 0.6);
        }
        MagicParticlesLink.send(level, ParticleTypes.f_123813_, g.f_82479_, g.f_82480_ + 0.3, g.f_82481_,
                Math.round(2.0F * size), radius * 0.4, 0.2, radius * 0.4, 0.0);
        MagicParticlesLink.send(level, ParticleTypes.f_123796_, g.f_82479_, g.f_82480_ + 0.2, g.f_82481_,
                Math.round(16.0F * size), radius * 0.5, 0.1, radius * 0.5, 0.06);
        SkillFx.slabRing(level, g, Math.round(5.0F + 2.0F * size), radius * 0.6, 1.2F + 0.3F * size, 12);
        // The damage factor is the same as in blast, 0.9 + 0.3 × size, but the radius is capped
        // lower, at 5.0 instead of 5.5.
        Bursts.hit(level, caster, g.m_82520_(0, 0.6, 0), radius, damage * (0.9F + 0.3F * size));
        Sfx.play(level, g.f_82479_, g.f_82480_, g.f_82481_, SoundEvents.f_144108_, SoundSource.PLAYERS, 1.6F, 0.6F);
        Sfx.play(level, g.f_82479_, g.f_82480_, g.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.9F, 1.1F);
    }

    /** A single-burst field around the caster. */
    static void pool(ServerLevel level, LivingEntity caster, Element e, float damage, PageSpells.Row row) {
        // Field defaults without a row: len 52, radius 3.84 and scale 2.64, with half the damage.
        // The row's field sub overrides each value on its own.
        FlightSpec sp = specOf(row, SkillFx.spec(e.school(), FlightSpec.Tier.LARGE, 1.68F, 20, 8));
        PageSpells.Sub field = row == null ? null : row.sub("field");
        SkillFx.field(level, caster, sp, 1, field != null ? field.i("len", 52) : 52, field != null ? field.f("radius", 3.84F) : 3.84F, field != null ? field.f("scale", 2.64F) : 2.64F, 0, 0, damage * 0.5F, 5.0, false);
        Sfx.moment(level, caster.m_20182_(), family(e), Sfx.Moment.CALL, 0.9F);
    }

    static void awakening(ServerLevel level, LivingEntity caster, Element e,
                          float damage, PageSpells.Row row) {
        // Like pool, but passes 3 where pool passes 1, with default every 10 and beats 3, at 40%
        // of the damage.
        FlightSpec sp = specOf(row, SkillFx.spec(e.school(), FlightSpec.Tier.LARGE, 1.56F, 14, 4));
        PageSpells.Sub field = row == null ? null : row.sub("field");
        SkillFx.field(level, caster, sp, 3, field != null ? field.i("len", 40) : 40, field != null ? field.f("radius", 3.9F) : 3.9F, field != null ? field.f("scale", 1.82F) : 1.82F, field != null ? field.i("every", 10) : 10.0F, field != null ? field.i("beats", 3) : 3.0F, damage * 0.4F, 4.4, false);
        Sfx.moment(level, caster.m_20182_(), family(e), Sfx.Moment.CALL, 1.0F);
    }

    static void mist(ServerLevel level, LivingEntity caster, Element e, float damage, PageSpells.Row row) {
        // Only 25% of the damage per field. When a field sub exists, its defaults for radius and
        // scale (3.0 and 1.2) are smaller than the no-row values (3.8 and 1.5).
        FlightSpec sp = specOf(row, SkillFx.spec(e.school(), FlightSpec.Tier.LARGE, 1.6F, 14, 4));
        PageSpells.Sub field = row == null ? null : row.sub("field");
        SkillFx.field(level, caster, sp, 3, field != null ? field.i("len", 60) : 60, field != null ? field.f("radius", 3.0F) : 3.8F, field != null ? field.f("scale", 1.2F) : 1.5F, field != null ? field.i("every", 12) : 12.0F, field != null ? field.i("beats", 5) : 5.0F, damage * 0.25F, 4.0, false);
        Sfx.moment(level, caster.m_20182_(), family(e), Sfx.Moment.LAND, 0.8F);
    }

    /** A damage-over-time field; poison's is 40% larger. */
    static void dot(ServerLevel level, LivingEntity caster, Element e, float damage, PageSpells.Row row) {
        // POISON multiplies the spec size, radius, scale and last range by 1.4. Without a row, a
        // poison field has radius 4.2 × 1.4 = 5.88.
        float d = e == Element.POISON ? 1.4F : 1.0F;
        FlightSpec sp = specOf(row, SkillFx.spec(e.school(), FlightSpec.Tier.LARGE, 1.7F * d, 16, 5));
        PageSpells.Sub field = row == null ? null : row.sub("field");
        SkillFx.field(level, caster, sp, 3, field != null ? field.i("len", 80) : 80, field != null ? field.f("radius", 3.4F * d) : 4.2F * d, field != null ? field.f("scale", 1.3F * d) : 1.6F * d, field != null ? field.i("every", 10) : 10.0F, field != null ? field.i("beats", 8) : 8.0F, damage * 0.2F, 4.4 * d, false);
        Sfx.moment(level, caster.m_20182_(), family(e), Sfx.Moment.LAND, 0.9F);
    }

    /** A landing at the target spot, then a storm; no element storms as frost. */
    static void storm(ServerLevel level, LivingEntity caster, Vec3 at,
                      Element e, float damage, PageSpells.Row row) {
        // NONE falls back to FROST's school, but the sound still uses family(NONE).
        var school = e == Element.NONE ? com.bk.arts.vfx.flight.School.FROST : e.school();
        FlightSpec sp = specOf(row, SkillFx.spec(school, FlightSpec.Tier.LARGE, 1.5F, 14, 3));
        PageSpells.Sub vx = row == null ? null : row.sub("vortex");
        Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0, 0.5, 0)), at.f_82481_);
        FlightPacket.landing(level, sp,
                g.m_82520_(0, 0.5, 0), new Vec3(0, 1, 0), false);
        // A fixed 3.6-radius burst at 80% of the damage comes first. The storm then deals 30%
        // through SkillFx.storm.
        Bursts.hit(level, caster, g.m_82520_(0, 0.6, 0), 3.6, damage * 0.8F);
        // Without a vortex sub, the defaults here (len 64, density 20, turn 0.55) differ from the
        // values used when the sub exists but lacks those keys (50, 16, 0.5).
        SkillFx.storm(level, caster, sp, vx != null ? vx.i("len", 50) : 64, vx != null ? vx.f("height", 8.0F) : 8.0F, vx != null ? vx.f("radius", 12.0F) : 12.0F, 0, vx != null ? vx.i("density", 16) : 20, vx != null ? vx.f("turn", 0.5F) : 0.55F, damage * 0.3F);
        Sfx.moment(level, g, family(e), Sfx.Moment.CALL, 1.0F);
    }

    /** A meteor shot from 6.4 blocks above the target spot, timed by the row's flight ticks. */
    static void meteor(ServerLevel level, LivingEntity caster, Vec3 at,
                       float damage) {
        Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0, 0.5, 0)), at.f_82481_);
        // The meteor always reads the fixed "meteor" row and ignores the skill and the element.
        PageSpells.Row row = PageSpells.row("meteor");
        FlightSpec sp = row.spec();
        // The start point is 6.4 blocks up, shifted up to 0.4 blocks sideways on x and z.
        Vec3 start = g.m_82520_((level.f_46441_.m_188500_() - .5) * .8, 6.4,
                (level.f_46441_.m_188500_() - .5) * .8);
        Vec3 d = g.m_82520_(0, 0.3, 0).m_82546_(start);
        // The speed is the distance divided by the row's flight ticks (at least 1), so the shot
        // arrives in about that many ticks. A distance of about 6.1 over 20 ticks gives about 0.3
        // per tick.
        float speed = (float) (d.m_82553_() / Math.max(1, row.fly()));
        SkillFx.shot(level, caster, sp, start, d.m_82541_(),
                speed, d.m_82553_() + 3.0, damage * 0.5F, p -> {
                    Bursts.hit(level, caster, p, 5.0, damage);
                    Sfx.moment(level, p, Sfx.Family.FIRE, Sfx.Moment.SLAM, 1.3F);
                });
        Sfx.moment(level, g, Sfx.Family.FIRE, Sfx.Moment.CALL, 0.9F);
    }

    /** Element-specific conjurations at the target spot; other elements fall back to a blast. */
    static void conjure(ServerLevel level, LivingEntity caster, Vec3 at,
                        Element e, float damage, PageSpells.Row row) {
        Vec3 g = new Vec3(at.f_82479_, Bursts.groundNear(level, at.m_82520_(0, 0.5, 0)), at.f_82481_);
        // The call sound plays at the raw target point before the element is chosen, so a NONE
        // element still plays it even though blast then shows nothing.
        Sfx.moment(level, at, family(e), Sfx.Moment.CALL, 1.0F);
        switch (e) {
            case FROST -> {
                FlightSpec sp = SkillFx.spec(com.bk.arts.vfx.flight.School.FROST, FlightSpec.Tier.LARGE, 1.7F, 20, 8);
                FlightPacket.landing(level, sp,
                        g.m_82520_(0, 0.5, 0), new Vec3(0, 1, 0), false);
                SkillFx.shardRing(level, g, 12, 2.8, 1.6F, 36, "minecraft:packed_ice", false);
                Bursts.hit(level, caster, g.m_82520_(0, 0.6, 0), 4.4, damage);
                SkillFx.sounds(level, sp, g, true);
            }
            case LIGHTNING -> {
                /** Three strikes four ticks apart: the first on the spot, the others at random around it. */
                FlightSpec sp = SkillFx.spec(com.bk.arts.vfx.flight.School.LIGHTNING, FlightSpec.Tier.LARGE, 1.6F, 16, 6);
                // The first strike hits the spot in radius 3.4 for 80%. The next two land 1.6 to
                // 3.2 blocks away at a random angle, each snapped to its own ground, for 50% in
                // radius 2.6.
                Spectacle.at(level, caster, g, damage).repeat(0, 3, 4, (c, k) -> {
                    double a = level.f_46441_.m_188500_() * Math.PI * 2;
                    double r = k == 0 ? 0.0 : 1.6 + level.f_46441_.m_188500_() * 1.6;
                    Vec3 site = g.m_82520_(Math.cos(a) * r, 0, Math.sin(a) * r);
                    site = new Vec3(site.f_82479_, Bursts.groundNear(level, site.m_82520_(0, 0.5, 0)), site.f_82481_);
                    FlightPacket.landing(level, sp, site.m_82520_(0, 0.2, 0),
                            new Vec3(0, 1, 0), false);
                    Bursts.hit(level, caster, site.m_82520_(0, 0.6, 0),
                            k == 0 ? 3.4 : 2.6, damage * (k == 0 ? 0.8F : 0.5F));
                    Sfx.moment(level, site, Sfx.Family.LIGHTNING, Sfx.Moment.LAND, k == 0 ? 1.2F : 0.9F);
                }).play();
            }
            case HOLY -> {
                // Only HOLY reads the row here, for a size override that defaults to 1.0.
                FlightSpec sp = SkillFx.spec(com.bk.arts.vfx.flight.School.HOLY, FlightSpec.Tier.HUGE, 2.0F, 24, 8)
                        .withSize(row != null ? row.f("size", 1.0F) : 1.0F);
                FlightPacket.landing(level, sp,
                        g.m_82520_(0, 0.5, 0), new Vec3(0, 1, 0), false);
                Bursts.hit(level, caster, g.m_82520_(0, 0.6, 0), 4.4, damage);
                SkillFx.surgeRing(level, caster, sp, 6, 8, 4.0, 1.0F, damage * 0.35F, 2.0);
                SkillFx.sounds(level, sp, g, true);
            }
            case GLINT, MAGIC -> {
                FlightSpec sp = SkillFx.spec(com.bk.arts.vfx.flight.School.GLINT, FlightSpec.Tier.LARGE, 1.7F, 20, 8);
                FlightPacket.landing(level, sp,
                        g.m_82520_(0, 0.5, 0), new Vec3(0, 1, 0), false);
                SkillFx.shardRing(level, g, 12, 2.6, 1.5F, 36, "minecraft:amethyst_block", true);
                // Besides the ring at the target, a second ring of shards is made at the caster.
                SkillFx.shardRingAt(level, caster, 6, 10, 4.2, 1.3F, 30, "minecraft:amethyst_block", true);
                Bursts.hit(level, caster, g.m_82520_(0, 0.6, 0), 4.4, damage);
                SkillFx.sounds(level, sp, g, true);
            }
            // FIRE, DARK and the other remaining elements conjure a size 2.0 blast: HUGE tier,
            // radius min(5.5, 5.0) = 5.0, damage × 1.5, plus rings.
            default -> blast(level, caster, at, e, damage, 2.0F, null);
        }
    }

    /**
     * Set by the first failed reflective call, so only one error is logged per run.
     */
    private static final java.util.concurrent.atomic.AtomicBoolean SLASH_WARNED =
            new java.util.concurrent.atomic.AtomicBoolean();

    /** Starts Armaments' {@code ElementalSlash} on the server through reflection when
     *  er_animations is loaded; the first failure is logged once. */
    public static void slashLook(LivingEntity caster, Element e, int ticks) {
        // Returns early for a null caster, for the client side, and when the er_animations mod is
        // not loaded.
        if (caster == null || caster.m_9236_().f_46443_
                || !net.minecraftforge.fml.ModList.get().isLoaded("er_animations")) return;
        try {
            // The class and method are looked up again on each call, and ticks comes from
            // Morphs.lookTicks by way of look.
            Class.forName("com.er.combat.ElementalSlash")
                    .getMethod("begin", LivingEntity.class, String.class, int.class)
                    .invoke(null, caster, e.wakeKey(), ticks);
        } catch (ReflectiveOperationException | RuntimeException ex) {
            // Missing classes, a different method signature, and exceptions thrown inside begin
            // all end up here and are swallowed after the first log.
            if (SLASH_WARNED.compareAndSet(false, true)) com.bk.arts.BKWeaponArts.LOGGER
                    .error("[morph] could not reach Armaments' elemental slash", ex);
        }
    }
}
