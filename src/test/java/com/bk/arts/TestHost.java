package com.bk.arts;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.data.reloader.ItemCapabilityReloadListener;

/**
 * The host's part for the tests: loads the mod once per JVM (one test class a
 * JVM), starts a singleplayer server with one player, and ticks both sides.
 */
public final class TestHost {
    /**
     * Shared by every test in the JVM and replaced on each start.
     */
    public static MinecraftServer server;
    public static ServerPlayer player;
    /**
     * Numbers the logins, Dev1, Dev2 and so on, so each start brings in a different player.
     */
    private static int logins;

    private TestHost() {}

    /**
     * Loads the mod on the client dist with the given optional mods (once), then starts a
     * fresh server and logs a new player in, so no state of the mod carries over by UUID.
     */
    public static ServerPlayer start(String... optionalMods) {
        StandInLoader.load(Dist.CLIENT, optionalMods);
        // The previous server is stopped before a new one takes its place in the shared field.
        if (server != null) server.stop();
        server = new MinecraftServer();
        player = server.login("Dev" + ++logins);
        return player;
    }

    /** One game tick: the client first (its key presses send packets), then the server. */
    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            Minecraft.m_91087_().tick();
            server.tick();
        }
    }

    /** An item registered under {@code id} (once) whose Epic Fight weapon type is {@code preset}. */
    public static Item weapon(String id, String preset) {
        ResourceLocation key = new ResourceLocation(id);
        Item item = ForgeRegistries.ITEMS.getValue(key);
        // Registers only on first use; later calls with the same id return that item with its
        // first preset, whatever preset they pass.
        if (item == null) {
            item = new Item(new Item.Properties());
            ForgeRegistries.ITEMS.register(key, item);
            ItemCapabilityReloadListener.bind(item, preset);
        }
        return item;
    }

    /** Puts a fresh stack of {@code item} into the player's main hand and returns it. */
    public static ItemStack hold(Item item) {
        ItemStack stack = new ItemStack(item);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** A zombie standing {@code ahead} blocks in front of the player (the player faces +z). */
    public static Zombie mob(double ahead) {
        Zombie zombie = new Zombie(server.overworld());
        // A negative ahead puts the zombie behind the player; tests turn the player round to face
        // it.
        zombie.m_6034_(player.m_20185_(), 0, player.m_20189_() + ahead);
        server.overworld().m_7967_(zombie);
        return zombie;
    }
}
