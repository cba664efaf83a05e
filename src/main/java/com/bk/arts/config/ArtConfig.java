package com.bk.arts.config;

import com.bk.arts.art.WeaponArt;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The common config (both sides read it): the default art per Epic Fight weapon category, the
 * categories each art may run on, and the particle switch. Categories are weapon category names
 * such as {@code GREATSWORD}, matched without regard to case.
 */
public final class ArtConfig {
    public static final ForgeConfigSpec SPEC;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> DEFAULT_ARTS;
    private static final Map<WeaponArt, ForgeConfigSpec.ConfigValue<List<? extends String>>> ALLOWED = new EnumMap<>(WeaponArt.class);
    private static final ForgeConfigSpec.BooleanValue DISABLE_PARTICLES;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        DEFAULT_ARTS = builder.comment("Art a weapon of a category runs when it carries no stamp, as CATEGORY=ART")
                .defineList("defaultArts", List.of("GREATSWORD=STANCE", "UCHIGATANA=KATANA_STANCE"), o -> o instanceof String);
        builder.comment("Weapon categories each art may run on").push("allowedCategories");
        for (WeaponArt art : WeaponArt.values()) {
            ALLOWED.put(art, builder.defineList(art.name().toLowerCase(Locale.ROOT), allowedByDefault(art), o -> o instanceof String));
        }
        builder.pop();
        DISABLE_PARTICLES = builder.comment("Turn off the block and arc particles of the arts")
                .define("disableParticles", false);
        SPEC = builder.build();
    }

    private ArtConfig() {}

    private static List<String> allowedByDefault(WeaponArt art) {
        return switch (art) {
            case KATANA_STANCE, KATANA_STANCE_MAGIC -> List.of("UCHIGATANA", "TACHI");
            case STANCE -> List.of("GREATSWORD", "LONGSWORD", "TACHI");
            default -> List.of("GREATSWORD");
        };
    }

    /** Whether {@code art} may run on weapons of {@code category}. */
    public static boolean allows(WeaponArt art, String category) {
        if (art == null || category == null) return false;
        for (String allowed : read(ALLOWED.get(art))) {
            if (allowed.equalsIgnoreCase(category)) return true;
        }
        return false;
    }

    /** The art weapons of {@code category} run without a stamp; null for none. */
    public static WeaponArt defaultArtFor(String category) {
        if (category == null) return null;
        for (String entry : read(DEFAULT_ARTS)) {
            int eq = entry.indexOf('=');
            if (eq < 0 || !entry.substring(0, eq).trim().equalsIgnoreCase(category)) continue;
            try {
                return WeaponArt.valueOf(entry.substring(eq + 1).trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException unknown) {
                return null;
            }
        }
        return null;
    }

    public static boolean disableParticles() {
        return read(DISABLE_PARTICLES);
    }

    /** The configured value, or its default before the config file is loaded. */
    private static <T> T read(ForgeConfigSpec.ConfigValue<T> value) {
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }
}
