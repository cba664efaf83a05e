// Stand-in for Minecraft's net.minecraft.client.Minecraft (the real one cannot be had here).
package net.minecraft.client;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The client: its world, its player, the open screen and the input settings. */
public class Minecraft {
    private static Minecraft instance;

    /** options */
    public final Options f_91066_ = new Options();
    /** player */
    @Nullable
    public LocalPlayer f_91074_;
    /** level */
    @Nullable
    public ClientLevel f_91073_;
    /** screen */
    @Nullable
    public Screen f_91080_;
    private final Window window = new Window();
    private boolean pause;

    private Minecraft() {}

    /** getInstance */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** setScreen (null closes it) */
    public void m_91152_(@Nullable Screen screen) {
        this.f_91080_ = screen;
    }

    /** isPaused: a singleplayer game pauses while a pause screen is open */
    public boolean m_91104_() {
        return pause;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /**
     * Stand-in hook for joining the integrated server: a fresh client level holding a
     * local player with the server player's name, UUID, id and position.
     */
    public void attach(ServerPlayer serverPlayer) {
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level, serverPlayer.getScoreboardName());
        player.m_20084_(serverPlayer.m_20148_());
        player.m_20234_(serverPlayer.m_19879_());
        player.m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        level.m_7967_(player);
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.f_91080_ = null;
    }

    /** Stand-in hook for a disconnect: the client leaves its world if it plays as {@code serverPlayer}. */
    public void detach(ServerPlayer serverPlayer) {
        if (f_91074_ == null || !f_91074_.m_20148_().equals(serverPlayer.m_20148_())) return;
        this.f_91073_ = null;
        this.f_91074_ = null;
    }

    /**
     * Stand-in hook for one client tick: takes the server player's inventory (as the
     * server's slot updates would), posts ClientTickEvent START, ticks the client level
     * unless paused, posts END.
     */
    public void tick() {
        pause = f_91080_ != null && f_91080_.m_7043_();
        syncInventory();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!pause && f_91073_ != null) f_91073_.tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void syncInventory() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer source = f_91074_ == null || server == null ? null : server.m_6846_().getPlayer(f_91074_.m_20148_());
        if (source == null) return;
        Inventory from = source.m_150109_();
        Inventory to = f_91074_.m_150109_();
        for (int i = 0; i < from.items.size(); i++) to.items.set(i, from.items.get(i).m_41777_());
        to.selected = from.selected;
        f_91074_.setItemInHand(InteractionHand.OFF_HAND, source.m_21120_(InteractionHand.OFF_HAND).m_41777_());
    }
}
