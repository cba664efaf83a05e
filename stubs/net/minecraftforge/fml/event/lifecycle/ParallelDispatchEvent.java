// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent (the real one cannot be had here).
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** A setup event; work queued for the main thread runs at once here (the loader is single-threaded). */
public class ParallelDispatchEvent extends Event implements IModBusEvent {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
