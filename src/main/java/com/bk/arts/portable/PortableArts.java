package com.bk.arts.portable;

import com.bk.arts.art.ArtSkillSlot;
import com.bk.arts.scroll.ArtCatalogue;
import com.bk.arts.scroll.ArtStamp;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * The portable arts' front door: builds the skills when Epic Fight asks, maps a
 * stamped id to what it runs, and keeps the stamped skill in the ART slot.
 */
@Mod.EventBusSubscriber(modid = "bks_weapon_arts")
public final class PortableArts {
    private PortableArts() {}

    /** The id of the skill or art a stamped id runs; a bare id is one of ours. Null for null. */
    public static String redirect(String artId) {
        if (artId == null || artId.isEmpty()) return null;
        return artId.indexOf(':') < 0 ? "bks_weapon_arts:" + artId : artId;
    }

    /** Hands Epic Fight's skill worker to the portable arts (mod bus). */
    public static void onSkillBuild(SkillBuildEvent event) {
        PortableErArts.build(event.createRegistryWorker("bks_weapon_arts"));
    }

    /** While a stamped weapon is held, its skill sits in the ART slot; otherwise the slot is empty. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        ServerPlayerPatch patch = (ServerPlayerPatch)
                EpicFightCapabilities.getEntityPatch(event.player, ServerPlayerPatch.class);
        if (patch == null) return;
        SkillContainer slot = patch.getSkill(ArtSkillSlot.ART);
        if (slot == null) return;
        String stamped = redirect(ArtStamp.get(event.player.m_21205_()));
        Skill skill = stamped == null ? null : ArtCatalogue.skill(stamped);
        if (slot.getSkill() != skill) slot.setSkill(skill);
    }
}
