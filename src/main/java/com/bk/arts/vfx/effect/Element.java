/*
 * Resolves which element a weapon strikes with, and gives each element a wake key, a School and a
 * SurgePalette that effects read. of(LivingEntity) passes the caster's main-hand stack to
 * of(ItemStack). That method checks the essence stamp first and otherwise falls back to inherent.
 * inherent tries the Armaments property id and then the NBT tag, both through byReforge, and
 * finally the registry id through byLegendary. A null or empty stack gives NONE. Neither of nor
 * inherent ever returns OCCULT, since both the stamp path and byReforge turn it into GLINT.
 */
package com.bk.arts.vfx.effect;

import com.bk.arts.essence.EssenceStamp;
import com.bk.arts.vfx.entity.SurgePalette;
import com.bk.arts.vfx.flight.School;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The element a weapon strikes with. It comes from an essence stamp, an
 * Armaments property (read reflectively, so it works with or without that mod),
 * the {@code er_property} NBT tag, or a known legendary item id.
 */
public enum Element {
    FIRE("fiery", School.FIRE, SurgePalette.FIRE),
    FROST("frosty", School.FROST, SurgePalette.ICE),
    LIGHTNING("storm", School.LIGHTNING, SurgePalette.BOLT),
    HOLY("holy", School.HOLY, SurgePalette.HOLY),
    GLINT("glintstone", School.GLINT, SurgePalette.MOON),
    MAGIC("magic", School.GRAVITY, SurgePalette.MOON),
    DARK("dark", School.DARK, SurgePalette.VOID),
    OCCULT("occult", School.DARK, SurgePalette.VOID),
    BLOOD("bloody", School.BLOOD, SurgePalette.BLOOD),
    POISON("poisonous", School.POISON, SurgePalette.WIND),
    NONE("default", School.GLINT, SurgePalette.MOON),
    FRENZY("frenzy", School.FRENZY, SurgePalette.FIRE),
    VELVET("velvet", School.VELVET, SurgePalette.MOON);

    // The NBT key holding a weapon's property id.
    private static final String TAG = "er_property";

    /**
     * The property-style id of each constant; byReforge maps most of these back to the same
     * constant, but "occult" resolves to GLINT.
     */
    private final String wakeKey;
    private final School school;
    private final SurgePalette palette;

    Element(String wakeKey, School school, SurgePalette palette) {
        this.wakeKey = wakeKey;
        this.school = school;
        this.palette = palette;
    }

    public String wakeKey() {
        return wakeKey;
    }

    public School school() {
        return school;
    }

    public SurgePalette palette() {
        return palette;
    }

    /**
     * A null caster short-circuits to NONE before any stack is read.
     */
    public static Element of(LivingEntity caster) {
        return caster == null ? NONE : of(caster.m_21205_());
    }

    public static Element of(ItemStack stack) {
        // m_41619_ is the empty-stack check, so air gives NONE rather than reaching the stamp
        // lookup.
        if (stack == null || stack.m_41619_()) {
            return NONE;
        }
        // A stamp wins over anything the weapon carries itself.
        Element smithed = EssenceStamp.get(stack);
        if (smithed != null) {
            // An occult stamp reads as glintstone.
            return smithed == OCCULT ? GLINT : smithed;
        }
        return inherent(stack);
    }

    /**
     * The element a weapon carries by itself, ignoring any stamp: its Armaments
     * property first, then the NBT tag, then its item id if it is a known legendary.
     */
    public static Element inherent(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return NONE;
        }
        String reforged = ArmamentsProperty.idOf(stack);
        // A property id that byReforge does not recognise, e.g. "x", falls through to the NBT tag
        // instead of returning NONE.
        if (reforged != null && byReforge(reforged) != NONE) {
            return byReforge(reforged);
        }
        CompoundTag tag = stack.m_41783_();
        // Only consulted when there is no property or it was unrecognised; an unknown tag value
        // also falls through to the item id.
        if (tag != null && tag.m_128441_(TAG)) {
            Element fromTag = byReforge(tag.m_128461_(TAG));
            if (fromTag != NONE) {
                return fromTag;
            }
        }
        // An item with no registry key, or one that is not among the listed legendaries, ends as
        // NONE.
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key == null ? NONE : byLegendary(key.toString());
    }

    public static Element byLegendary(String legendary) {
        return switch (legendary) {
            case "er_animations:blasphemous_blade" -> FIRE;
            case "er_animations:dark_moon_greatsword" -> FROST;
            case "er_animations:moonknight_greatsword",
                 "er_animations:moonknight_greatsword_spectral" -> GLINT;
            case "er_animations:golden_order_greatsword" -> HOLY;
            default -> NONE;
        };
    }

    /**
     * Matches exactly and is case-sensitive; both "lightning" and "storm" give LIGHTNING, and any
     * unlisted string gives NONE.
     */
    public static Element byReforge(String property) {
        return switch (property) {
            case "fiery" -> FIRE;
            case "frosty" -> FROST;
            case "lightning", "storm" -> LIGHTNING;
            case "holy" -> HOLY;
            case "glintstone" -> GLINT;
            case "magic" -> MAGIC;
            case "dark" -> DARK;
            case "occult" -> GLINT;
            case "bloody" -> BLOOD;
            case "poisonous" -> POISON;
            case "frenzy" -> FRENZY;
            case "velvet" -> VELVET;
            default -> NONE;
        };
    }
}
