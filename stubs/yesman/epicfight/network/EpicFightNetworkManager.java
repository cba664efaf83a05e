// Stand-in for Epic Fight's yesman.epicfight.network.EpicFightNetworkManager (the real one cannot be had here).
package yesman.epicfight.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.network.server.SPPlayAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Sends Epic Fight packets to the players that track an entity. Every packet is remembered in {@link #SENT};
 * on the client dist a clip packet also reaches the client's copy of the entity (same id), except the client's
 * own player unless sent "with self".
 */
public final class EpicFightNetworkManager {
    /** Host-only: the packets sent, in order. */
    public static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<>());

    private EpicFightNetworkManager() {}

    public static <MSG> void sendToAllPlayerTrackingThisEntity(MSG message, Entity entity) {
        send(message, entity, false);
    }

    public static <MSG> void sendToAllPlayerTrackingThisEntityWithSelf(MSG message, ServerPlayer player) {
        send(message, player, true);
    }

    /**
     * Nothing crosses a network in this stub, unlike Epic Fight, which sends the packet through
     * its channel to the tracking clients.
     */
    private static void send(Object message, Entity entity, boolean withSelf) {
        SENT.add(new Sent(message, entity, withSelf));
        if (!(message instanceof SPPlayAnimation play) || FMLEnvironment.dist != Dist.CLIENT) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null || mc.f_91074_ == null) return;
        if (!withSelf && mc.f_91074_.m_20148_().equals(entity.m_20148_())) return;
        for (Entity copy : mc.f_91073_.m_104735_()) {
            if (copy.m_19879_() == play.entityId() && copy instanceof LivingEntity living) {
                LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
                if (patch != null) patch.getAnimator().playAnimation(play.animation(), play.transitionTime());
            }
        }
    }

    /** Host-only: one sent packet, the entity it is about, and whether that entity's own player got it too. */
    public record Sent(Object message, Entity entity, boolean withSelf) {}
}
