// Stand-in for Epic Fight's yesman.epicfight.api.data.reloader.SkillManager (the real one cannot be had here).
package yesman.epicfight.api.data.reloader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.skill.Skill;

/** Every built skill, by registry name, in build order. */
public final class SkillManager {
    private static final Map<ResourceLocation, Skill> SKILLS = new LinkedHashMap<>();

    private SkillManager() {}

    public static synchronized void register(Skill skill) {
        if (SKILLS.putIfAbsent(skill.getRegistryName(), skill) != null) {
            throw new IllegalStateException("Duplicate skill " + skill.getRegistryName());
        }
    }

    public static synchronized Skill getSkill(String name) {
        return SKILLS.get(new ResourceLocation(name));
    }

    public static synchronized Collection<Skill> getSkills(Predicate<Skill> filter) {
        Collection<Skill> matching = new ArrayList<>();
        for (Skill skill : SKILLS.values()) {
            if (filter.test(skill)) matching.add(skill);
        }
        return matching;
    }
}
