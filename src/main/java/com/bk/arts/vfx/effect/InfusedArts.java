package com.bk.arts.vfx.effect;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * Infusion attacks: a weapon art cast in the weapon's element. The element
 * effect deals only the spell share of the art's damage; while the caster
 * is marked, Poise &amp; Stance bills its hits as if the steel had dealt the
 * whole of it ({@link #steelPoise}).
 */
public final class InfusedArts {

    /** How long a mark lasts, in ticks: long enough for delayed casts and their beats. */
    static final int MARK_TICKS = 60;

    /** The highest poise multiplier a mark gives. */
    static final double MAX_STEEL_POISE = 2.0;

    /** A caster's mark: when it lapses and the spell share last dealt. */
    private static final class Mark {
        long until;
        float share = 1.0F;
    }

    private static final Map<LivingEntity, Mark> MARKS = new WeakHashMap<>();

    /** The mark set last: a cast marks its caster just before it asks for the share. */
    private static Mark last;

    private InfusedArts() {}

    /** Marks {@code caster} as delivering an infusion attack, for {@link #MARK_TICKS}. */
    public static void mark(LivingEntity caster) {
        synchronized (MARKS) {
            last = MARKS.computeIfAbsent(caster, c -> new Mark());
            last.until = caster.m_9236_().m_46467_() + MARK_TICKS;
        }
    }

    /**
     * The part of {@code damage} the element effect deals, remembered on the
     * last mark so {@link #steelPoise} can undo it. Effects that ride on the
     * swing take the least; lingering fields, which hit many times, less than
     * single blasts.
     */
    public static float spellShare(float damage, Morphs.Type type) {
        float share = switch (type) {
            case SLASH -> 0.5F;
            case ARC, SPECTRAL, SPEW, BEAM, SPEAR -> 0.7F;
            case PATH, BLAST, HAIMA, CONJURE, STORM, METEOR -> 0.8F;
            case POOL, AWAKENING, MIST, DOT -> 0.6F;
            case NONE -> 0.0F;
        };
        synchronized (MARKS) {
            if (last != null) last.share = share;
        }
        return damage * share;
    }

    /**
     * Poise &amp; Stance context: the multiplier for every external hit by
     * {@code attacker}. While marked, the inverse of the spell share (capped),
     * so the element's hits stagger like the steel; otherwise 1.
     */
    public static double steelPoise(LivingEntity attacker) {
        synchronized (MARKS) {
            Mark m = MARKS.get(attacker);
            if (m == null || attacker.m_9236_().m_46467_() > m.until || m.share <= 0.0F) return 1.0;
            return Math.min(MAX_STEEL_POISE, 1.0 / m.share);
        }
    }
}
