package com.bk.arts.portable;

import static com.bk.arts.TestHost.*;

import com.bk.arts.art.ArtSkillSlot;
import com.bk.arts.essence.EssenceStamp;
import com.bk.arts.scroll.ArtStamp;
import com.bk.arts.vfx.effect.Element;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

class ScratchT5Test {
    @Test
    void explore() {
        for (String id : new String[]{"ground_slam", "impaling_thrust", "vacuum_slash", "vortex", "way_of_crucible", "carian_piercer",
                "elemental_strike", "elemental_slash", "lions_claw", "sword_dance", "spinning_slash"}) {
            for (Element e : new Element[]{Element.NONE, Element.FIRE}) {
                start();
                ItemStack s = EssenceStamp.stamped(ArtStamp.stamped(new ItemStack(weapon("test:greatsword", "greatsword")), "bks_weapon_arts:" + id), e);
                player.setItemInHand(InteractionHand.MAIN_HAND, s);
                Zombie z = mob(2);
                tick(1);
                ServerPlayerPatch p = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
                var c = p.getSkill(ArtSkillSlot.ART);
                StringBuilder sb = new StringBuilder(id + " " + e + " slot=" + c.getSkill() + " cast=" + c.requestCasting(p, null));
                sb.append(" anim=").append(p.getAnimator().getPlayerFor(null).getAnimation());
                var L = server.overworld();
                for (int t = 1; t <= 45; t++) {
                    tick(1);
                    sb.append("\n  t").append(t).append(" hp=").append(z.getHealth()).append(" p").append(L.sentParticles.size()).append(" s").append(L.playedSounds.size()).append(" e").append(L.entities().size());
                }
                System.out.println(sb);
            }
        }
    }
}
