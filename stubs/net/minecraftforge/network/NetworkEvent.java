// Stand-in for Forge's net.minecraftforge.network.NetworkEvent (the real one cannot be had here).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** What a message handler learns about the message it handles. */
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** Host-only constructor: {@code sender} for messages to the server, null for those to the client. */
        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player for messages to the server; null on the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work on the receiving side's main thread: here, at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
