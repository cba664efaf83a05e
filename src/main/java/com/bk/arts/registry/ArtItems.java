/*
 * Registers the mod's items and its creative tab through two deferred registers under the
 * "bks_weapon_arts" namespace, which register(bus) attaches to the event bus. Every item is
 * declared as a supplier, so instances exist only once the registry events have run, and the tab's
 * icon and contents lambdas call get() later, when the tab is built. The tab lists the field
 * guide, then the scroll stacks from fillScrolls, then the essences in ESSENCES order. Each scroll
 * stack comes from the single ART_SCROLL item and is told apart by an id string taken from a
 * WeaponArt or a skill's registry name.
 */
package com.bk.arts.registry;

import com.bk.arts.BKWeaponArts;
import com.bk.arts.art.WeaponArt;
import com.bk.arts.essence.EssenceItem;
import com.bk.arts.guide.FieldGuideItem;
import com.bk.arts.scroll.ArtCatalogue;
import com.bk.arts.scroll.ArtScrollItem;
import com.bk.arts.scroll.ArtSources;
import com.bk.arts.vfx.effect.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.skill.Skill;

/**
 * The mod's items and its creative tab.
 *
 * <p>{@link #ART_SCROLL} is a single generic item; which art a scroll grants
 * is named by its stack.
 */
public final class ArtItems {
    /**
     * Each item field below is queued here; until register(bus) has run and the registry event has
     * fired, calling get() on any of them fails.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            ForgeRegistries.ITEMS, "bks_weapon_arts");
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.f_279569_, "bks_weapon_arts");

    public static final RegistryObject<Item> FIELD_GUIDE = ITEMS.register(
            "field_guide", () -> new FieldGuideItem(new Item.Properties().m_41487_(1)));

    /** The one scroll every weapon art runs through; its stack names the art it grants. */
    public static final RegistryObject<Item> ART_SCROLL = ITEMS.register(
            "art_scroll", () -> new ArtScrollItem(new Item.Properties()
                    .m_41487_(1).m_41497_(Rarity.RARE)));

    /**
     * Built as a plain Item. The tab contents shown below never add it, so it does not appear in
     * this tab.
     */
    public static final RegistryObject<Item> SPECTRAL_GREATSWORD = ITEMS.register(
            "spectral_greatsword", () -> new Item(new Item.Properties().m_41487_(1)));

    /** Refined essence, one item per {@link Element}. */
    public static final RegistryObject<Item> MATERIAL_ESSENCE = ITEMS.register(
            "material_essence", () -> new EssenceItem(new Item.Properties(), Element.NONE));
    /**
     * Each essence is the same EssenceItem class and differs only by its Element. Several item
     * names differ from their element: storm uses LIGHTNING, glintstone uses GLINT, meteoric uses
     * MAGIC, and material uses NONE.
     */
    public static final RegistryObject<Item> FIRE_ESSENCE = ITEMS.register(
            "fire_essence", () -> new EssenceItem(new Item.Properties(), Element.FIRE));
    public static final RegistryObject<Item> FROST_ESSENCE = ITEMS.register(
            "frost_essence", () -> new EssenceItem(new Item.Properties(), Element.FROST));
    public static final RegistryObject<Item> STORM_ESSENCE = ITEMS.register(
            "storm_essence", () -> new EssenceItem(new Item.Properties(), Element.LIGHTNING));
    public static final RegistryObject<Item> HOLY_ESSENCE = ITEMS.register(
            "holy_essence", () -> new EssenceItem(new Item.Properties(), Element.HOLY));
    public static final RegistryObject<Item> GLINTSTONE_ESSENCE = ITEMS.register(
            "glintstone_essence", () -> new EssenceItem(new Item.Properties(), Element.GLINT));
    public static final RegistryObject<Item> METEORIC_ESSENCE = ITEMS.register(
            "meteoric_essence", () -> new EssenceItem(new Item.Properties(), Element.MAGIC));
    public static final RegistryObject<Item> DARK_ESSENCE = ITEMS.register(
            "dark_essence", () -> new EssenceItem(new Item.Properties(), Element.DARK));
    public static final RegistryObject<Item> OCCULT_ESSENCE = ITEMS.register(
            "occult_essence", () -> new EssenceItem(new Item.Properties(), Element.OCCULT));
    public static final RegistryObject<Item> BLOOD_ESSENCE = ITEMS.register(
            "blood_essence", () -> new EssenceItem(new Item.Properties(), Element.BLOOD));
    public static final RegistryObject<Item> POISON_ESSENCE = ITEMS.register(
            "poison_essence", () -> new EssenceItem(new Item.Properties(), Element.POISON));
    public static final RegistryObject<Item> FRENZY_ESSENCE = ITEMS.register(
            "frenzy_essence", () -> new EssenceItem(new Item.Properties(), Element.FRENZY));
    public static final RegistryObject<Item> VELVET_ESSENCE = ITEMS.register(
            "velvet_essence", () -> new EssenceItem(new Item.Properties(), Element.VELVET));

    /** The essences listed in the creative tab, in tab order. */
    public static final List<RegistryObject<Item>> ESSENCES = List.of(
            MATERIAL_ESSENCE, FIRE_ESSENCE, FROST_ESSENCE, STORM_ESSENCE, HOLY_ESSENCE,
            GLINTSTONE_ESSENCE, METEORIC_ESSENCE, DARK_ESSENCE, OCCULT_ESSENCE,
            BLOOD_ESSENCE, POISON_ESSENCE, FRENZY_ESSENCE, VELVET_ESSENCE);

    /**
     * The icon and contents are lambdas, so ART_SCROLL.get() and the other lookups run only when
     * the tab is built, after the items are registered.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("arts",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.bks_weapon_arts"))
                    .m_257737_(() -> new ItemStack(ART_SCROLL.get()))
                    .m_257501_((params, output) -> {
                        output.m_246326_(FIELD_GUIDE.get());
                        // Scrolls are placed between the guide and the essences, so the tab order
                        // is guide, scrolls, essences.
                        fillScrolls(output);
                        // An essence registered above but left out of ESSENCES never appears in
                        // the tab.
                        ESSENCES.forEach(e -> output.m_246326_(e.get()));
                    })
                    .m_257652_());

    /**
     * Holds only static registrations and is never instantiated.
     */
    private ArtItems() {}

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        TABS.register(bus);
    }

    /**
     * Adds the scroll variants to the creative tab: the default ash of war,
     * every built-in art that is not offered as a skill scroll, and every
     * weapon-art skill that has a scroll. Also logs which skill arts were
     * offered and which were withheld.
     */
    private static void fillScrolls(CreativeModeTab.Output output) {
        // Always the first scroll, added by its fixed id whatever the catalogue holds.
        output.m_246342_(ArtScrollItem.of(ART_SCROLL.get(), "default_ash_of_war"));

        // Built-in arts that are not offered as skill scrolls get one by id.
        for (WeaponArt art : WeaponArt.values()) {
            // Arts the catalogue does not know are skipped, as are arts it scrolls as a skill, so
            // this loop leaves those to the skill listing below.
            if (ArtCatalogue.art(art.id()) != null && !ArtCatalogue.scrollsAsSkill(art)) {
                output.m_246342_(ArtScrollItem.of(ART_SCROLL.get(), art.id()));
            }
        }

        // Only the skill part is guarded. If it throws, the guide, the default and built-in
        // scrolls and all the essences still appear.
        try {
            // Copied into a new list so it can be sorted in place. A skill without a registry name
            // gets the sort key 0.0, and ties break on the name text. For example, two skills at
            // the same ArtSources index, "a:x" and "a:y", come out in that order.
            List<Skill> arts = new ArrayList<>(SkillManager.getSkills(
                    skill -> ArtCatalogue.isWeaponArt(skill)
                            && ArtCatalogue.hasScroll(skill)));
            // Ordered by position in ArtSources, then by registry name.
            arts.sort(
                    Comparator.comparingDouble((Skill s) -> s.getRegistryName() == null
                                    ? 0.0 : ArtSources.indexOf(s.getRegistryName().toString()))
                            .thenComparing(s -> String.valueOf(s.getRegistryName())));
            // A nameless skill takes part in the sort but is skipped here, so it never gets a
            // scroll.
            for (Skill skill : arts) {
                if (skill.getRegistryName() != null) {
                    output.m_246342_(ArtScrollItem.of(
                            ART_SCROLL.get(), skill.getRegistryName().toString()));
                }
            }

            List<String> offered = new ArrayList<>();
            List<String> withheld = new ArrayList<>();
            // A separate query over every weapon-art skill, with or without a scroll, used only
            // for the log. A nameless skill is logged as "null".
            for (Skill skill : SkillManager.getSkills(ArtCatalogue::isWeaponArt)) {
                (ArtCatalogue.hasScroll(skill) ? offered : withheld)
                        .add(String.valueOf(skill.getRegistryName()));
            }
            // Both lists are sorted so the log line reads in name order.
            Collections.sort(offered);
            Collections.sort(withheld);
            BKWeaponArts.LOGGER.info(
                    "Scrolls: {} arts offered [{}], {} withheld [{}]",
                    offered.size(), String.join(", ", offered),
                    withheld.size(), String.join(", ", withheld));
        } catch (RuntimeException e) {
            // Scrolls added before the exception stay in the tab, and the warning carries the
            // stack trace.
            BKWeaponArts.LOGGER.warn(
                    "Could not list skill scrolls for the creative tab", e);
        }
    }
}
