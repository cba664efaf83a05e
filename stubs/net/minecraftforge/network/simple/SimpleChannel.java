// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel (the real one cannot be had here).
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A message channel between the two sides of one process: every message is written with its
 * index into a fresh buffer, read back through the registered decoder and handed to its handler.
 */
public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index out of range: " + index);
        }
        Codec<M> codec = new Codec<>(index, encoder, decoder, handler);
        if (byIndex.putIfAbsent(index, codec) != null || byType.putIfAbsent(messageType, codec) != null) {
            throw new IllegalArgumentException("Duplicate message " + index + "/" + messageType + " on " + name);
        }
    }

    /** Client to server: handled on the server with the server player of the client's player as sender. */
    public <M> void sendToServer(M message) {
        Player local = clientPlayer();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (local == null || server == null) {
            throw new IllegalStateException("No connection to a server on " + name);
        }
        ServerPlayer sender = server.m_6846_().getPlayer(local.m_20148_());
        if (sender == null) {
            throw new IllegalStateException("The client's player is not on the server");
        }
        // Forge encodes the message onto the connection and runs the handler from the network
        // thread; the stub calls it at once on the caller's thread.
        deliver(message, new NetworkEvent.Context(sender));
    }

    /** Server to clients: handled on the client side when its player is one of the target's players. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Player local = clientPlayer();
        for (ServerPlayer p : target.players()) {
            // Forge sends to every target player; the stub delivers only where a target shares the
            // UUID of this process's client player, so a dedicated server delivers nothing.
            if (local != null && p.m_20148_().equals(local.m_20148_())) {
                deliver(message, new NetworkEvent.Context(null));
            }
        }
    }

    private static Player clientPlayer() {
        return FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_().f_91074_ : null;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.index());
        codec.encoder().accept(message, buf);
        receive(buf, context);
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, NetworkEvent.Context context) {
        Codec<M> codec = (Codec<M>) byIndex.get((int) buf.readUnsignedByte());
        M decoded = codec.decoder().apply(buf);
        codec.handler().accept(decoded, () -> context);
    }
}
