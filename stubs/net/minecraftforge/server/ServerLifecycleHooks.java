// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks (the real one cannot be had here).
package net.minecraftforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    /** The running server, or null when none is. */
    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Called by a starting server: it becomes the current server. */
    public static void handleServerAboutToStart(MinecraftServer server) {
        // Only stores the server; Forge also posts ServerAboutToStartEvent here.
        currentServer = server;
    }

    /** Called by a stopped server: posts {@link ServerStoppedEvent} and clears the current server. */
    public static void handleServerStopped() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        currentServer = null;
    }
}
