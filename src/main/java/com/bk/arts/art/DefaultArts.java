package com.bk.arts.art;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The seed roster: which default art, if any, a given weapon ships with, looked up by item id.
 *
 * <p>Two kinds of row:
 * <ul>
 *   <li><b>family</b> rows match the base item id plus every reforge suffix in {@link #REFORGES}.</li>
 *   <li><b>one</b> rows match a single id.</li>
 * </ul>
 */
public final class DefaultArts {

    private DefaultArts() {}

    /** The reforge suffixes a family row covers; the empty suffix is the base item itself. */
    private static final String[] REFORGES = {
            "", "_bloody", "_dark", "_fiery", "_frosty", "_holy",
            "_magic", "_occult", "_poisonous", "_raw", "_refined", "_sharp"};

    /**
     * Declared before the static block that fills it. Static initialisers run in source order, so
     * moving this below the block would leave the map null when rows are added.
     */
    private static final Map<String, String> BY_ITEM = new HashMap<>();

    static {
        // Seed ids are written in lower case because they skip the hooks' lower-casing while
        // lookups are lower-cased.
        final String ER = "er_animations:";

        // Stomp families.
        family(ER + "lordsworns_greatsword",      WeaponArt.STOMP.id());
        family(ER + "bastard_sword",              WeaponArt.STOMP.id());
        family(ER + "forked_greatsword",          WeaponArt.STOMP.id());
        family(ER + "executioners_greatsword",    WeaponArt.STOMP.id());

        family(ER + "knights_greatsword",         WeaponArt.WAY_OF_CRUCIBLE.id());
        family(ER + "banished_knights_greatsword",  "bks_weapon_arts:impaling_thrust");

        family(ER + "dismounter",                 "bks_weapon_arts:spinning_slash");
        family(ER + "hefty_scimitar",             "bks_weapon_arts:spinning_slash");
        family(ER + "bloodhounds_fang",            "bks_weapon_arts:sword_dance");

        // Singles: one id each, no reforge suffixes.
        one(ER + "dark_moon_greatsword",           WeaponArt.STANCE.id());
        one(ER + "ordoviss_greatsword",            "bks_weapon_arts:vortex");
        one(ER + "golden_order_greatsword",        "bks_weapon_arts:ground_slam");
        one(ER + "greatsword_of_solitude",         "bks_weapon_arts:impaling_thrust");
        one(ER + "gargoyles_greatsword",           "bks_weapon_arts:vacuum_slash");
        one(ER + "moonknight_greatsword",          WeaponArt.MOONKNIGHT_STANCE.id());
        one(ER + "blasphemous_blade",              "bks_weapon_arts:vacuum_slash");
    }

    // Hooks for adding rows from outside this class; ids are lower-cased before storing.

    public static void registerFamily(String baseItemId, String artId) {
        // Only the item id is lower-cased; the art id is stored as given.
        family(baseItemId.toLowerCase(Locale.ROOT), artId);
    }

    public static void registerOne(String itemId, String artId) {
        one(itemId.toLowerCase(Locale.ROOT), artId);
    }

    /** The default art id for this stack, or {@code null}. */
    public static String forStack(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) {
            return null;
        }
        // A later row for the same id replaces the earlier one.
        return BY_ITEM.get(key.toString().toLowerCase(Locale.ROOT));
    }

    private static void family(String base, String artId) {
        // Each family writes 12 keys, the bare base among them.
        for (String reforge : REFORGES) {
            BY_ITEM.put(base + reforge, artId);
        }
    }

    private static void one(String id, String artId) {
        BY_ITEM.put(id, artId);
    }
}
