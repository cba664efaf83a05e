/*
 * Loads the page spells JSON once, when the class is first used, into an unmodifiable map of named
 * rows. Each row turns its JSON into a FlightSpec, using a default for each missing key, and keeps
 * the JSON so callers can later read extra numbers, flags and nested parts. A malformed row is
 * logged and skipped. An unreadable file is logged and keeps whatever rows were parsed before the
 * failure. The meteor row is then filled in from the built-in JSON if it is absent.
 */
package com.bk.arts.vfx.flight;

import com.bk.arts.BKWeaponArts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tunable spell rows, read from {@code assets/bks_weapon_arts/page_spells.json}:
 * one row per {@code m_<skill>_<school>} that overrides an elemental morph's
 * look, and the {@code meteor} row, which is always there.
 */
public final class PageSpells {
    private PageSpells() {}

    private static final String FILE = "/assets/bks_weapon_arts/page_spells.json";
    private static final String METEOR = "{\"school\":\"fire\",\"tier\":\"huge\",\"L\":2.6,\"rw\":0.5,\"ribbon\":14,"
            + "\"trail\":3,\"burst\":48,\"rays\":14,\"streak\":true,\"fx\":true,\"fly\":14}";

    /**
     * Built during class initialisation; load catches its own failures, so this map always holds
     * at least the meteor row.
     */
    public static final Map<String, Row> ROWS = load();

    /** The row of that name, or null. */
    public static Row row(String name) {
        return ROWS.get(name);
    }

    /** Named numbers and flags of a row or of one of its parts. */
    public static class Sub {
        final JsonObject json;

        Sub(JsonObject json) {
            this.json = json;
        }

        private JsonElement number(String key) {
            JsonElement e = json.get(key);
            // Strings, booleans, nulls and objects count as absent here, so "2" as a string falls
            // back to the caller's default.
            return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e : null;
        }

        public float f(String key, float dflt) {
            JsonElement e = number(key);
            return e == null ? dflt : e.getAsFloat();
        }

        public int i(String key, int dflt) {
            JsonElement e = number(key);
            // Math.round on the float rounds half up: 2.5 gives 3 and -2.5 gives -2.
            return e == null ? dflt : Math.round(e.getAsFloat());
        }

        public boolean has(String key) {
            // True for any value under the key, even a null or a string, where f and i would still
            // fall back to their defaults.
            return json.has(key);
        }

        /** A true flag, or a number other than 0. */
        public boolean b(String key) {
            JsonElement e = json.get(key);
            if (e == null || !e.isJsonPrimitive()) return false;
            // A string primitive such as "true" is not boolean; f gives 0 for it, so it reads as
            // false, while 0.5 reads as true.
            return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : f(key, 0) != 0;
        }
    }

    /** A row: its flight, its size {@code L}, its flight time and its parts ("beam", "slash", "field", "vortex"). */
    public static final class Row extends Sub {
        private final FlightSpec spec;

        Row(JsonObject json) {
            super(json);
            float L = f("L", 1.5f);
            // School.valueOf and Tier.valueOf throw on an unknown upper-cased name; load catches
            // that and skips the row. bodyL defaults to this row's L, and size is fixed at 1.
            spec = new FlightSpec(School.valueOf(text("school", "glint")), FlightSpec.Tier.valueOf(text("tier", "large")),
                    L, f("bodyL", L), f("rw", 0.2f), i("ribbon", 0), f("trail", 0), i("burst", 16), i("rays", 6),
                    f("smokeMul", 1), f("pool", 0), f("pillar", 0), f("after", 1), i("afterburn", 0), f("shatter", 0),
                    b("blade") ? FlightSpec.Figure.BLADE : FlightSpec.Figure.ORB, f("tilt", 0), f("roll", 0),
                    f("sx", 1), b("streak"), b("fx"), 1);
        }

        private String text(String key, String dflt) {
            JsonElement e = json.get(key);
            // A number primitive comes back as its text, so "tier": 3 becomes "3" and fails
            // valueOf. Locale.ROOT keeps the upper-casing independent of the user's locale.
            return (e != null && e.isJsonPrimitive() ? e.getAsString() : dflt).toUpperCase(Locale.ROOT);
        }

        public FlightSpec spec() {
            return spec;
        }

        public float L() {
            return spec.L();
        }

        /** Flight time in ticks. */
        public int fly() {
            // Read from the JSON on every call rather than stored; a missing or non-number value
            // gives 20.
            return i("fly", 20);
        }

        /** The named part, or null. */
        public Sub sub(String name) {
            JsonElement e = json.get(name);
            // Wraps the same JSON object in a new Sub on each call.
            return e != null && e.isJsonObject() ? new Sub(e.getAsJsonObject()) : null;
        }
    }

    private static Map<String, Row> load() {
        Map<String, Row> rows = new HashMap<>();
        try (InputStream in = PageSpells.class.getResourceAsStream(FILE)) {
            // A missing resource is reported through the catch below, leaving the map with only
            // the meteor row.
            if (in == null) throw new IOException("missing " + FILE);
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                try {
                    // getAsJsonObject throws for a value that is not an object; the catch below
                    // skips only that row.
                    rows.put(e.getKey(), new Row(e.getValue().getAsJsonObject()));
                } catch (RuntimeException bad) {
                    BKWeaponArts.LOGGER.warn("page spell row {} is malformed and was skipped", e.getKey(), bad);
                }
            }
        } catch (IOException | RuntimeException e) {
            BKWeaponArts.LOGGER.error("could not read the page spells from {}", FILE, e);
        }
        // A valid meteor row from the file is kept; the built-in one is used only when it was
        // missing or skipped.
        rows.computeIfAbsent("meteor", k -> new Row(JsonParser.parseString(METEOR).getAsJsonObject()));
        return Collections.unmodifiableMap(rows);
    }
}
