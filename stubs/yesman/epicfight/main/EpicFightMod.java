// Stand-in for Epic Fight's yesman.epicfight.main.EpicFightMod (the real one cannot be had here).
package yesman.epicfight.main;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;

/** Epic Fight's start-up as the stand-in loader drives it. */
public final class EpicFightMod {
    private static IEventBus modBus;
    private static boolean listening;

    private EpicFightMod() {}

    /**
     * Host-only (called by the loader after the registry events): registers EF's Forge-bus listeners, posts the
     * animation registry event and builds every clip, posts SkillBuildEvent, then builds the weapon presets
     * (which posts WeaponCapabilityPresetRegistryEvent).
     */
    public static synchronized void postModEvents(IEventBus bus) {
        modBus = bus;
        if (!listening) {
            MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingEvent.LivingTickEvent.class, EpicFightMod::onLivingTick);
            listening = true;
        }
        AnimationManager.AnimationRegistryEvent animations = new AnimationManager.AnimationRegistryEvent();
        bus.post(animations);
        animations.runTasks();
        AnimationManager.loadAll();
        bus.post(new SkillBuildEvent());
        WeaponTypeReloadListener.registerDefaultWeaponTypes();
    }

    /** Host-only: posts an EF mod-bus event on the bus postModEvents was given. */
    public static void postOnModBus(Event event) {
        if (modBus != null) modBus.post(event);
    }

    /** Each living tick advances the entity's patch (animator, skills, stamina). */
    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null) patch.tick();
    }
}
