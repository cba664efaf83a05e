package com.bk.arts.example;

import com.bk.arts.TestHost;
import com.bk.arts.art.StanceTracker;
import com.bk.arts.client.ArtKeybinds;
import com.bk.arts.mana.ManaPools;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.data.reloader.SkillManager;

/**
 * The host's part of the start: load the mod in the stand-in, start a server
 * with a player, print what the mod registered, then press the art trigger on
 * the client and print what the server made of it.
 */
public final class StartExample {
    public static void main(String[] args) {
        ServerPlayer player = TestHost.start();
        System.out.println("items: " + ForgeRegistries.ITEMS.getKeys().stream()
                .filter(k -> k.m_135827_().equals("bks_weapon_arts")).toList());
        System.out.println("entity types: " + ForgeRegistries.ENTITY_TYPES.getKeys().stream()
                .filter(k -> k.m_135827_().equals("bks_weapon_arts")).toList());
        System.out.println("skills: " + SkillManager.getSkills(s -> true).stream()
                .map(s -> s.getRegistryName().toString()).toList());

        // One tick lets the held greatsword take effect before the trigger goes down.
        TestHost.hold(TestHost.weapon("example:greatsword", "greatsword"));
        TestHost.tick(1);
        ArtKeybinds.TRIGGER_2.setDown(true);
        // Two ticks pass, so both the server's state and the client's copy are read after the
        // press has been handled.
        TestHost.tick(2);
        System.out.println("pressed V with a greatsword: in stance on the server = "
                + StanceTracker.isInStance(player) + ", on the client = "
                + StanceTracker.isInStance(Minecraft.m_91087_().f_91074_)
                + ", mana = " + ManaPools.mana(player));
        ArtKeybinds.TRIGGER_2.setDown(false);
        TestHost.tick(2);
        System.out.println("released V: in stance = " + StanceTracker.isInStance(player));
        TestHost.server.stop();
    }
}
