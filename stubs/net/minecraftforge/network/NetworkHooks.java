// Stand-in for Forge's net.minecraftforge.network.NetworkHooks (the real one cannot be had here).
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public final class NetworkHooks {
    private NetworkHooks() {}

    /** Forge's spawn packet for entities of mod types: it makes the entity on the client level. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        // Unlike Forge's, this packet carries no additional spawn data.
        return new SpawnEntity(entity.m_6095_(), entity.m_19879_(), entity.m_20148_(), entity.m_20185_(),
                entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_(), entity.m_20184_());
    }

    private record SpawnEntity(EntityType<?> type, int id, UUID uuid, double x, double y, double z,
            float yRot, float xRot, Vec3 motion) implements Packet<ClientGamePacketListener> {
        @Override
        public void m_5797_(ClientGamePacketListener listener) {
            // Ignores the listener and spawns at once, where Forge queues spawning onto the client
            // thread.
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            Entity entity = level == null ? null : type.m_20615_(level);
            if (entity != null) {
                entity.m_7678_(x, y, z, yRot, xRot);
                entity.m_20256_(motion);
                entity.m_20234_(id);
                entity.m_20084_(uuid);
                level.m_104627_(id, entity);
            }
        }
    }
}
