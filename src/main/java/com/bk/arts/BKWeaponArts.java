/*
 * Entry point of the mod, built by Forge when the mod loads. The constructor first registers the
 * common config and adds the mod's Epic Fight style and skill-slot enums. It then hands the mod
 * event bus to the item, recipe, entity, animation and preset registrations, and subscribes the
 * static handler classes to the Forge game bus. Keybind, renderer, client-tick and trail listeners
 * are added only on the physical client. Poise bonuses wait for common setup, which queues them as
 * main-thread work.
 */
package com.bk.arts;

import com.bk.arts.art.ArtAnimations;
import com.bk.arts.art.ArtInputBuffer;
import com.bk.arts.art.ArtPresetHooks;
import com.bk.arts.art.ArtSkillSlot;
import com.bk.arts.art.ArtStyles;
import com.bk.arts.art.MoonDashChain;
import com.bk.arts.art.StanceTracker;
import com.bk.arts.art.StompTracker;
import com.bk.arts.client.ArtKeybinds;
import com.bk.arts.client.TrailOverrides;
import com.bk.arts.compat.PoiseArtBonuses;
import com.bk.arts.config.ArtConfig;
import com.bk.arts.mana.ManaPools;
import com.bk.arts.network.ArtNetwork;
import com.bk.arts.portable.PortableArts;
import com.bk.arts.portable.PortableErArts;
import com.bk.arts.registry.ArtItems;
import com.bk.arts.scroll.ArtRecipes;
import com.bk.arts.vfx.ArtEffects;
import com.bk.arts.vfx.effect.AimLock;
import com.bk.arts.vfx.effect.EffectTicker;
import com.bk.arts.vfx.registry.WAEntities;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.item.Style;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BK's Weapon Arts: wires the items, recipes, entities, network, animations,
 * skills and the Forge-bus handlers together.
 */
@Mod("bks_weapon_arts")
public final class BKWeaponArts {
    /**
     * Shared by the mod's classes for warnings, such as a moonknight clip key that does not
     * resolve.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("bks_weapon_arts");

    public BKWeaponArts() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ArtConfig.SPEC);
        // Each enum constant takes its universal ordinal from the matching ENUM_MANAGER.assign
        // call in its constructor, under the mod's namespace given here.
        Style.ENUM_MANAGER.registerEnumCls("bks_weapon_arts", ArtStyles.class);
        SkillSlot.ENUM_MANAGER.registerEnumCls("bks_weapon_arts", ArtSkillSlot.class);

        // Mod-bus registrations have to be made from the constructor, before Forge fires the
        // registry and setup events they listen for.
        ArtItems.register(modBus);
        ArtRecipes.register(modBus);
        WAEntities.register(modBus);
        // Sets up the channel that StanceTracker sends its StanceArtPacket on, so it must exist
        // before any player can enter a stance.
        ArtNetwork.register();
        ArtAnimations.init(modBus);
        ArtPresetHooks.init(modBus);
        modBus.addListener(PortableArts::onSkillBuild);
        modBus.addListener(this::commonSetup);

        // Registering a Class subscribes only its static @SubscribeEvent methods. The trackers
        // among these keep per-player maps and drop a player's entry when that player logs out.
        MinecraftForge.EVENT_BUS.register(StompTracker.class);
        MinecraftForge.EVENT_BUS.register(ArtEffects.class);
        MinecraftForge.EVENT_BUS.register(AimLock.class);
        MinecraftForge.EVENT_BUS.register(EffectTicker.class);
        MinecraftForge.EVENT_BUS.register(StanceTracker.class);
        MinecraftForge.EVENT_BUS.register(MoonDashChain.class);
        MinecraftForge.EVENT_BUS.register(ArtInputBuffer.class);
        MinecraftForge.EVENT_BUS.register(ManaPools.class);
        PortableErArts.registerEvents();

        // Client-only classes are referenced only inside this branch, so a dedicated server never
        // needs to load them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(ArtKeybinds::register);
            modBus.addListener(BKWeaponArts::registerRenderers);
            // A method reference given to addListener is subscribed to the event type of its
            // single parameter.
            MinecraftForge.EVENT_BUS.addListener(ArtKeybinds::onClientTick);
            MinecraftForge.EVENT_BUS.register(TrailOverrides.class);
        }
    }

    /** Poise bonuses name the clips, so they wait until the animations exist. */
    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the registration on the main thread after the parallel setup work,
        // rather than on a setup worker thread.
        event.enqueueWork(PoiseArtBonuses::register);
    }

    /** The effect entities draw themselves as particles; their renderers draw nothing. */
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The registry objects can be resolved with get() here, because entity registration has
        // finished by the time renderers are registered.
        event.registerEntityRenderer(WAEntities.SURGE.get(), NoopRenderer::new);
        event.registerEntityRenderer(WAEntities.SPIKE.get(), NoopRenderer::new);
    }
}
