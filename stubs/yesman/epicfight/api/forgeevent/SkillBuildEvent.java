// Stand-in for Epic Fight's yesman.epicfight.api.forgeevent.SkillBuildEvent (the real one cannot be had here).
package yesman.epicfight.api.forgeevent;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

/** Mod-bus event in which mods build their skills. */
public class SkillBuildEvent extends Event implements IModBusEvent {
    public ModRegistryWorker createRegistryWorker(String modid) {
        return new ModRegistryWorker(modid);
    }

    public static class ModRegistryWorker {
        private final String modid;

        public ModRegistryWorker(String modid) {
            this.modid = modid;
        }

        /** Names the builder {@code <modid>:<name>}, constructs the skill from it and registers it. */
        public <S extends Skill, B extends SkillBuilder<S>> S build(String name, Function<B, S> constructor, B builder) {
            builder.setRegistryName(new ResourceLocation(modid, name));
            S skill = constructor.apply(builder);
            SkillManager.register(skill);
            return skill;
        }
    }
}
