// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (the real one cannot be had here).
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** A player on the server. */
public class ServerPlayer extends Player {
    /** Host-only: the server. */
    public final MinecraftServer server;

    /** Host-only constructor (made by login and respawn); the UUID is the offline one for the name. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name);
        this.server = server;
        m_20084_(uuid);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /**
     * Host-only: takes over from the player this one replaces on respawn, as Forge does: the
     * "PlayerPersisted" part of the persistent data always, inventory and health when everything is
     * kept; then posts PlayerEvent.Clone.
     */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        CompoundTag persisted = old.getPersistentData();
        if (persisted.m_128441_("PlayerPersisted")) {
            getPersistentData().m_128365_("PlayerPersisted", persisted.m_128469_("PlayerPersisted").m_6426_());
        }
        if (keepEverything) {
            for (int i = 0; i < m_150109_().items.size(); i++) {
                m_150109_().items.set(i, old.m_150109_().items.get(i));
            }
            setHealth(old.getHealth());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, !keepEverything));
    }
}
