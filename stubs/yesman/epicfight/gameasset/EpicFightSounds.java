// Stand-in for Epic Fight's yesman.epicfight.gameasset.EpicFightSounds (the real one cannot be had here).
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Epic Fight's sounds, registered in the sound-event registry under {@code epicfight:}. */
public final class EpicFightSounds {
    private EpicFightSounds() {}

    public static final RegistryObject<SoundEvent> ENDURACNE = register("entity.skill.endurance");
    public static final RegistryObject<SoundEvent> SLAM_LIGHT = register("entity.hit.slam_light");

    private static RegistryObject<SoundEvent> register(String name) {
        ResourceLocation id = new ResourceLocation("epicfight", name);
        ForgeRegistries.SOUND_EVENTS.register(id, SoundEvent.m_262824_(id));
        return RegistryObject.create(id, ForgeRegistries.SOUND_EVENTS);
    }
}
