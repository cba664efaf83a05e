// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (the real one cannot be had here).
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A singleplayer-style server in the test's thread: one overworld, its players, the recipes. Host-only:
 * the constructor, {@link #tick}, {@link #login}, {@link #logout}, {@link #stop}, {@link #overworld}, {@link #getRecipeManager}.
 */
public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final RecipeManager recipeManager = new RecipeManager();

    /** Makes the overworld, loads the recipes and becomes the current server. Load the mod first. */
    public MinecraftServer() {
        this.overworld = new ServerLevel();
        this.playerList = new PlayerList(this);
        recipeManager.loadFromClasspath();
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** One tick: ServerTickEvent START, the level's entities, ServerTickEvent END, then game time + 1. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        overworld.setGameTime(overworld.m_46467_() + 1);
    }

    /**
     * Logs a player in (offline UUID for the name), standing at (0.5, 0, 0.5); on the client dist the
     * client gets its own level and local player for it before the login event is posted.
     */
    public ServerPlayer login(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this, overworld, name, uuid);
        playerList.placeNewPlayer(player, () -> {
            if (FMLEnvironment.dist == Dist.CLIENT) Minecraft.m_91087_().attach(player);
        });
        return player;
    }

    /** Logs a player out; a client playing as that player leaves its world. */
    public void logout(ServerPlayer player) {
        playerList.remove(player);
        if (FMLEnvironment.dist == Dist.CLIENT) Minecraft.m_91087_().detach(player);
    }

    /** Posts ServerStoppedEvent and stops being the current server. */
    public void stop() {
        ServerLifecycleHooks.handleServerStopped();
    }
}
