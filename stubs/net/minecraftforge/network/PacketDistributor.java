// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (the real one cannot be had here).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Picks the players a server message goes to. */
public class PacketDistributor<T> {
    /** Players within this many blocks of an entity track it (vanilla's default view distance, 10 chunks). */
    private static final double TRACKING_RANGE = 10 * 16;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(PacketDistributor::near);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>(PacketDistributor::trackingAndSelf);

    private final Function<T, List<ServerPlayer>> resolver;

    private PacketDistributor(Function<T, List<ServerPlayer>> resolver) {
        this.resolver = resolver;
    }

    /** The targets for the given input, resolved when the message is sent. */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> resolver.apply(input.get()));
    }

    private static List<ServerPlayer> players() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? List.of() : server.m_6846_().m_11314_();
    }

    private static List<ServerPlayer> near(TargetPoint tp) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players()) {
            double dx = tp.x - p.m_20185_();
            double dy = tp.y - p.m_20186_();
            double dz = tp.z - p.m_20189_();
            if (p.m_9236_().m_46472_().equals(tp.dim)
                    && dx * dx + dy * dy + dz * dz < tp.r2 * tp.r2) {
                out.add(p);
            }
        }
        return out;
    }

    /** The entity itself if it is a player, and the players in its level within tracking range. */
    private static List<ServerPlayer> trackingAndSelf(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players()) {
            if (p == entity || p.m_9236_() == entity.m_9236_()
                    && p.m_20280_(entity) <= TRACKING_RANGE * TRACKING_RANGE) {
                out.add(p);
            }
        }
        return out;
    }

    /** The players a message goes to. */
    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /** Stand-in only: the players this target reaches now. */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }

    /** A sphere in a dimension (r2 is its radius). */
    public static final class TargetPoint {
        public final double x;
        public final double y;
        public final double z;
        public final double r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }

        public static Supplier<TargetPoint> p(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            TargetPoint point = new TargetPoint(x, y, z, r2, dim);
            return () -> point;
        }
    }
}
