/*
 * Chooses the visual shape a weapon skill takes from the skill and the element it casts with, and
 * holds per-skill presentation settings. of first passes the element through elementFor, which
 * currently returns it unchanged. A NONE element goes to plain, and any other element to a nested
 * switch keyed on the skill and then the element. bigArc, lookTicks and drawsSlash are independent
 * lookups keyed on the skill alone.
 */
package com.bk.arts.vfx.effect;

public final class Morphs {

    private Morphs() {
    }

    /**
     * The shape a skill's effect is drawn as; NONE means the skill gets no elemental morph.
     */
    public enum Type {
        SLASH,
        ARC,
        SPECTRAL,
        SPEW,
        BEAM,
        SPEAR,
        PATH,
        BLAST,
        MIST,
        DOT,
        CONJURE,
        STORM,
        METEOR,
        HAIMA,
        POOL,
        AWAKENING,
        NONE
    }

    public enum Skill {
        GS_STANCE_1,
        GS_STANCE_2,
        KATANA_STANCE_1,
        KATANA_STANCE_2,
        STOMP,
        GROUND_SLAM,
        IMPALING_THRUST,
        VACUUM_SLASH,
        VORTEX,
        SWORD_DANCE,
        LIONS_CLAW,
        ELEMENTAL_STRIKE_1,
        ELEMENTAL_STRIKE_2,
        ELEMENTAL_SLASH,
        SPINNING_SLASH_1,
        SPINNING_SLASH_2,
        CARIAN_PIERCER
    }

    /**
     * The element the skill casts with; currently the given element unchanged.
     */
    public static Element elementFor(Skill skill, Element weaponElement) {
        return weaponElement;
    }

    /**
     * Example: GROUND_SLAM with FIRE gives METEOR, with FROST gives STORM, and with POISON falls
     * to the default DOT. The outer switch lists every Skill constant with no default, so a new
     * Skill constant needs a case here before this compiles.
     */
    public static Type of(Skill skill, Element weaponElement) {
        Element element = elementFor(skill, weaponElement);
        if (element == Element.NONE) {
            return plain(skill);
        }
        // NONE was handled above, so each inner default only covers the remaining elements.
        return switch (skill) {
            case STOMP -> switch (element) {
                case FIRE, FROST, DARK, POISON -> Type.PATH;
                case GLINT -> Type.PATH;
                default -> Type.SLASH;
            };
            case VACUUM_SLASH -> switch (element) {
                case FIRE, FROST, DARK -> Type.PATH;
                case POISON -> Type.SLASH;
                case GLINT -> Type.SPECTRAL;
                case LIGHTNING -> Type.ARC;
                default -> Type.ARC;
            };
            case VORTEX -> Type.BLAST;
            case GS_STANCE_1 -> element == Element.GLINT ? Type.SPECTRAL : Type.ARC;
            case GS_STANCE_2 -> switch (element) {
                // Every element not listed here, such as HOLY or GLINT, ends as BEAM.
                case FIRE, FROST, DARK, BLOOD, POISON, MAGIC -> Type.SPEW;
                case LIGHTNING -> Type.BEAM;
                default -> Type.BEAM;
            };
            case SWORD_DANCE -> Type.ARC;
            case KATANA_STANCE_1 -> element == Element.GLINT ? Type.SPECTRAL : Type.ARC;
            case KATANA_STANCE_2 -> element == Element.GLINT ? Type.SPECTRAL : Type.ARC;
            case GROUND_SLAM -> switch (element) {
                case FIRE -> Type.METEOR;
                case FROST, BLOOD -> Type.STORM;
                case DARK -> Type.AWAKENING;
                case MAGIC -> Type.POOL;
                case GLINT -> Type.HAIMA;
                case LIGHTNING, HOLY -> Type.CONJURE;
                default -> Type.DOT;
            };
            // Only BLOOD and LIGHTNING give SLASH and GLINT gives HAIMA; every other element ends
            // as BLAST.
            case LIONS_CLAW -> switch (element) {
                case BLOOD, LIGHTNING -> Type.SLASH;
                case GLINT -> Type.HAIMA;
                case FIRE, FROST, DARK, POISON, MAGIC, HOLY, OCCULT -> Type.BLAST;
                default -> Type.BLAST;
            };
            case IMPALING_THRUST -> switch (element) {
                case MAGIC, GLINT, HOLY -> Type.BEAM;
                default -> Type.SPEAR;
            };
            case ELEMENTAL_STRIKE_1 -> Type.SPEW;
            // This skill never morphs, whatever the element.
            case ELEMENTAL_STRIKE_2 -> Type.NONE;
            case ELEMENTAL_SLASH -> switch (element) {
                case FIRE, DARK, BLOOD, HOLY -> Type.SLASH;
                case GLINT -> Type.SPECTRAL;
                case FROST, POISON -> Type.MIST;
                case OCCULT -> Type.MIST;
                default -> Type.ARC;
            };
            case SPINNING_SLASH_1, SPINNING_SLASH_2 ->
                    element == Element.GLINT ? Type.SPECTRAL : Type.ARC;
            // SPECTRAL for every element, matching what plain gives it when the element is NONE.
            case CARIAN_PIERCER -> Type.SPECTRAL;
        };
    }

    /** Whether the skill uses the big arc. */
    public static boolean bigArc(Skill skill) {
        // Four skills use the big arc; all others do not.
        return switch (skill) {
            case STOMP, GROUND_SLAM, LIONS_CLAW, ELEMENTAL_SLASH -> true;
            default -> false;
        };
    }

    /**
     * Per-skill look duration in ticks; 24 unless the skill overrides it.
     */
    public static int lookTicks(Skill skill) {
        // Example: STOMP holds its look for 6 ticks, while VORTEX takes the default 24.
        return switch (skill) {
            case STOMP -> 6;
            case LIONS_CLAW -> 7;
            case ELEMENTAL_STRIKE_2 -> 5;
            case ELEMENTAL_SLASH -> 6;
            default -> 24;
        };
    }

    /**
     * Whether the swing paints its own slash.
     */
    public static boolean drawsSlash(Skill skill) {
        // Only STOMP and LIONS_CLAW leave the slash undrawn.
        return switch (skill) {
            case STOMP, LIONS_CLAW -> false;
            default -> true;
        };
    }

    /**
     * The result for an elementless weapon: only CARIAN_PIERCER still gets a shape.
     */
    private static Type plain(Skill skill) {
        return skill == Skill.CARIAN_PIERCER ? Type.SPECTRAL : Type.NONE;
    }
}
